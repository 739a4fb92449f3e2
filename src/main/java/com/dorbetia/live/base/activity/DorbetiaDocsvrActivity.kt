/*
 * Displays a document fetched from the URL given in the intent extras. The view model loads it;
 * the observer stops the pull-to-refresh spinner and passes the result to setContent, which
 * renders the Markdown into contentTv. Images are taken from the Glide cache. On a miss, a
 * download starts and the image is left out, and the download callback re-renders from the view
 * model's last value, so later passes pick up loaded images. Link spans are swapped for colored,
 * clickable spans routed through the app router, and image margins are adjusted by position.
 */
package com.dorbetia.live.base.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import androidx.activity.viewModels
import androidx.core.text.getSpans
import com.dorbetia.live.base.DorbetiaApp
import com.dorbetia.live.base.DorbetiaCommon
import com.dorbetia.live.base.bean.BadamDocsvrApiResult
import com.dorbetia.live.base.databinding.ActivityBadamDocsvrBinding
import com.dorbetia.live.base.utils.GlideImageHelper
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.QiniuUtils
import com.dorbetia.live.base.utils.dp2px
import com.dorbetia.live.base.utils.screenWidth
import com.dorbetia.live.base.utils.span.ClickLinkSpan
import com.dorbetia.live.base.viewmodel.SysViewModel
import com.dorbetia.live.base.widget.drawable.TopMarginBitmapDrawable
import com.dorbetia.live.extension.dp
import com.zzhoujay.markdown.MarkDown
import com.zzhoujay.markdown.style.LinkSpan

/**
 * Shows a Docsvr document, rendering its Markdown content.
 */
class DorbetiaDocsvrActivity: RTLSupportActivity() {
    private val binding: ActivityBadamDocsvrBinding by lazy { ActivityBadamDocsvrBinding.inflate(layoutInflater) }
    private val sysViewModel by viewModels<SysViewModel>()
    private val glideHelper = GlideImageHelper(this)
    private var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        url = intent.extras?.getString("url") ?: ""
        // With no url extra the activity stops here after setting the layout, so no refresh
        // listener, observer or request is ever set up.
        if (url.isEmpty()) {
            return
        }
        binding.refreshLayout.setOnRefreshListener {
            request()
        }
        observe()
        request()
    }

    private fun request() {
        sysViewModel.getAnyApi(url)
    }


    private fun observe() {
        // Both the loading and success states stop the refresh spinner.
        sysViewModel.anyApiLiveData.observeState(this) {
            onLoading {
                binding.refreshLayout.finishRefresh()
            }
            onSuccess {
                binding.refreshLayout.finishRefresh()
                setContent(it)
            }
        }
    }

    /**
     * Rebuilds the whole text from the view model's latest value, so each finished image download
     * re-renders the entire document. Nothing happens if no value is held yet.
     */
    private fun notifyContentChanged() {
        post {
            sysViewModel.anyApiLiveData.value?.let {
                setContent(it)
            }
        }
    }

    private fun setContent(doc: BadamDocsvrApiResult) {
        // 显示标题 Title
        setTitle(doc.title)

        // 显示文档内容 content
        val charSequence = MarkDown.fromMarkdown(doc.content, { url ->
            val url1080 = QiniuUtils.getVersionUrl(url, QiniuUtils.WIDTH_1080)

            // 确保 Glide LRU 中有 bitmap
            val bitmap = glideHelper.get(url1080)
            // On a cache miss the image is left out of this pass by returning null, and the load
            // callback triggers the re-render that will find it cached.
            if (bitmap == null) {
                glideHelper.load(url1080, object : GlideImageHelper.Callback() {
                    override fun onResourceReady(resource: Bitmap, url: String) {
                        LogManager.d(TAG) { "onResourceReady: ${Thread.currentThread()}, $url]" }
                        // 下载完毕，主线程通知 content 改变
                        notifyContentChanged()
                    }
                }, 6.dp)
                return@fromMarkdown null
            }

            // Capped at screen width minus 60dp, then also capped at the text view's width once it
            // is laid out. Example: a 400px bitmap on a 1080px screen at density 3 gives min(400,
            // 900) = 400, which stays 400 if contentTv is 1000px wide.
            val width = bitmap.width.coerceAtMost(screenWidth - 60.dp2px())
            // Every image starts with a 10dp top margin. The loop over imageSpans below may add a
            // bottom margin or clear the top margin.
            val d = TopMarginBitmapDrawable(
                bitmap,
                if (binding.contentTv.width > 0)
                    width.coerceAtMost(binding.contentTv.width)
                else width,
                10.dp
            )
            d
        }, binding.contentTv)

        // Link spans are swapped in this copy. The image loop still reads charSequence, but
        // copying a Spanned keeps the same span objects, so drawable margin changes also show in
        // builder.
        val builder = SpannableStringBuilder(charSequence)
        val spans = charSequence.getSpans<LinkSpan>(0, charSequence.length)
        if (spans.isNotEmpty()) {
            for (span in spans) {
                // The replacement spans take the original range and flags. Positions must be read
                // before removeSpan, after which getSpanStart returns -1.
                builder.setSpan(
                    ClickLinkSpan(span, object : ClickLinkSpan.Listener {
                        override fun onClickLink(span: LinkSpan) {
                            DorbetiaCommon.router.handleUri(DorbetiaApp.getInstance(), Uri.parse(span.link), from = "Docsvr")
                        }
                    }),
                    builder.getSpanStart(span),
                    builder.getSpanEnd(span),
                    builder.getSpanFlags(span)
                )

                builder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#7aa3d9")),
                    builder.getSpanStart(span),
                    builder.getSpanEnd(span),
                    builder.getSpanFlags(span)
                )

                // 去掉 span
                builder.removeSpan(span)
            }
        }

        val imageSpans: Array<out ImageSpan> = charSequence.getSpans(0, charSequence.length)
        imageSpans.forEach { span ->
            val start = charSequence.getSpanStart(span)
            val end = charSequence.getSpanEnd(span)
            var msg = ""
            var isLastOfImageRun = false
            // Looks one character past the image for another image span, skipping the separator
            // between images. Example: image at 5..6, newline at 6, next image at 7..8 means a
            // query at 7 finds it, so this image is not last. An image ending within the last
            // character is never marked last.
            if (end + 1 < charSequence.length) {
                // there is content after this span
                val nextSpan = charSequence.getSpans<ImageSpan>(end + 1, end + 1)
                // When the lookup finds no image, this is the last image of a run and gets a 10dp
                // bottom margin.
                if (nextSpan != null && nextSpan.isEmpty()) {
                    // no next image
                    isLastOfImageRun = true
                    val d = span.drawable
                    if (d is TopMarginBitmapDrawable) {
                        d.bottomMargin = 10.dp
                        d.invalidateBounds()
                        msg += ",  d.bottomMargin = 10.dp"
                    }
                }
            }
            // An image that is not last and has only blank text before it loses its top margin. An
            // image that is both first and last keeps it.
            if (!isLastOfImageRun) {
                // no text before span, first image
                if (start == 0 || charSequence.subSequence(0, start).trim().isEmpty()) {
                    val d = span.drawable
                    if (d is TopMarginBitmapDrawable) {
                        d.topMargin = 0
                        d.invalidateBounds()
                        msg += ",  d.topMargin = 0.dp"
                    }
                }
            }

            LogManager.d(TAG) { "ImageSpan: start=${start}, end=${end} $msg" }
        }

        // Images missing from this pass appear after their downloads trigger notifyContentChanged.
        binding.contentTv.text = builder
    }
}
