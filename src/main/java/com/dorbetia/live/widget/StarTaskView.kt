/*
 * Shows a star badge with the stage icon, the level and the current task's icon and progress, and
 * plays short overlays when a task completes or the level rises. updateView sets the whole state
 * from a StarEntry and records its task. updateTaskView compares an incoming task with that
 * record; when it differs, it shows a done image for one second, then swaps in the new task on the
 * main thread. updateLevelView shows a level-up GIF for one second. Both timed changes share one
 * coroutine scope whose children are cancelled on detach.
 */
package com.dorbetia.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dorbetia.live.R
import com.dorbetia.live.base.utils.clear
import com.dorbetia.live.base.utils.loadImage
import com.dorbetia.live.base.utils.QiniuUtils
import com.dorbetia.live.base.widget.FontTextView
import com.dorbetia.live.base.widget.animview.svga.BZSvgaImageView
import com.dorbetia.live.base.widget.animview.svga.setSource
import com.dorbetia.live.bean.socket.LevelUp
import com.dorbetia.live.bean.star.LiveStarTask
import com.dorbetia.live.bean.star.StarEntry
import com.dorbetia.live.databinding.ViewStarTaskBinding
import com.dorbetia.sawa.base.extension.getLayoutInflater
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.droidsonroids.gif.GifImageView

class StarTaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {
    /**
     * This is the last task applied, and updateTaskView compares its id and level to skip repeats.
     * updateView sets it at once, but updateTaskView sets it only after its one-second delay.
     */
    private var currentTask: LiveStarTask? = null
    /**
     * Delays run on IO and every view change hops to Main. Running jobs are cancelled on detach,
     * and the scope still accepts launches if the view is attached again.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Inflation happens on first access and attaches to this layout, so the first accessor call
     * adds the child views.
     */
    private val binding by lazy { ViewStarTaskBinding.inflate(getLayoutInflater(), this, true) }

    private val iv_done: GifImageView
        get() = binding.ivDone

    private val iv_level: BZSvgaImageView
        get() = binding.ivLevel

    private val tv_level: FontTextView
        get() = binding.tvLevel

    private val tv_task: FontTextView
        get() = binding.tvTask

    private val iv_task: BZSvgaImageView
        get() = binding.ivTask

    fun updateView(item: StarEntry) {
        currentTask = item.task
        // This hides a pending done overlay. A delayed swap already scheduled by updateTaskView
        // can still replace the task afterwards.
        iv_done.visibility = View.GONE
        iv_done.clear()
        iv_level.setSource(item.stageIcon ?: "", QiniuUtils.WIDTH_200)
        tv_level.text = "${item.level}"
        item.task?.let {
            iv_task.setSource(it.icon, QiniuUtils.WIDTH_200)
            // Tasks with subType 4 show no progress text. Other tasks show progress over target,
            // for example progress 3 and target 10 give "3/10".
            if (it.subType == 4) {
                tv_task.visibility = View.GONE
            } else {
                tv_task.visibility = View.VISIBLE
                tv_task.text = "${it.progress}/${it.target}"
            }
        }
        // With no task, the finished icon takes the task slot and the progress text is hidden.
        if (item.task == null) {
            tv_task.visibility = View.GONE
            iv_task.loadImage(R.drawable.live_icon_all_star_task_finish)
        }
        // This overwrites the icon and text set above, so the badge ends up showing stageLv and
        // the icon loaded through getVersionUrl.
        iv_level.loadImage(QiniuUtils.getVersionUrl(item.stageIcon, QiniuUtils.WIDTH_200))
        tv_level.text = "${item.stageLv}"
    }

    fun updateTaskView(task: LiveStarTask) {
        // A task with the same id but a new level still counts as new and plays the done overlay.
        if (currentTask?.id == task.id && currentTask?.level == task.level) {
            return
        }
        iv_done.setImageResource(R.drawable.star_task_done)
        iv_done.visibility = View.VISIBLE
        scope.launch {
            // During this second, currentTask still holds the old task. A second call in that
            // window is therefore compared with the old task and starts its own timer.
            delay(1000)
            withContext(Dispatchers.Main) {
                currentTask = task
                iv_done.visibility = View.GONE
                iv_task.setSource(task.icon, QiniuUtils.WIDTH_200)
                if (task.subType == 4) {
                    tv_task.visibility = View.GONE
                } else {
                    tv_task.visibility = View.VISIBLE
                    tv_task.text = "${task.progress}/${task.target}"
                }
            }
        }
    }

    fun updateLevelView(item: LevelUp) {
        val ivLevelUp = binding.ivLevelUp
        Glide.with(this)
            .asGif()
            .load(R.drawable.live_star_level_up)
            .into(ivLevelUp)
        ivLevelUp.setImageResource(R.drawable.live_star_level_up)
        ivLevelUp.visibility = View.VISIBLE
        scope.launch {
            delay(1000)
            withContext(Dispatchers.Main) {
                ivLevelUp.visibility = View.GONE
            }
        }
    }

    override fun onDetachedFromWindow() {
        // A job cancelled here never runs its Main block. An overlay shown just before detach
        // stays visible, and currentTask keeps its earlier value.
        scope.coroutineContext.cancelChildren()
        super.onDetachedFromWindow()
    }
}
