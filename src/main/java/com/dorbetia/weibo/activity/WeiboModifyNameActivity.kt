/*
 * Runs a screen for editing the user's nickname and hands the saved name back to the caller
 * through the activity result. onCreate reads the starting name from the launch intent, builds the
 * views, registers observers on two view model streams, then requests the modify history. The
 * history's remaining count and the text listener together decide whether the save action works.
 * Saving sends the trimmed input to the view model, and the result code picks a toast or a
 * successful finish with the new name.
 */
package com.dorbetia.weibo.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.dorbetia.live.base.activity.RTLSupportActivity
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.base.utils.getString2
import com.dorbetia.weibo.R
import com.dorbetia.weibo.bean.ModifyResult
import com.dorbetia.weibo.databinding.ActivityWeiboModifyNameBinding
import com.dorbetia.weibo.viewmodel.WeiboAccountViewModel
import android.live.text.MaxLengthTextChangeListener

class WeiboModifyNameActivity : RTLSupportActivity() {
    companion object {
        const val KEY_NICKNAME = "key_nickname"
        /**
         * The caller reads the new nickname from the result intent under the same KEY_NICKNAME
         * key.
         */
        fun getIntent(context: Context, nickname: String): Intent {
            return Intent(context, WeiboModifyNameActivity::class.java).apply {
                putExtra(KEY_NICKNAME, nickname)
            }
        }
    }

    // Inflated on first access and set as the content view.
    private val viewBinding by lazy {
        ActivityWeiboModifyNameBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
    }
    private val accountViewModel: WeiboAccountViewModel by viewModels()
    private var nickname = ""
    /**
     * Written both by the text listener and by the modify count; the text listener never
     * re-enables save once the modify count has reached zero.
     */
    private var saveEnabled = true
    private var hasModifyCount = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let {
            nickname = it.getStringExtra(KEY_NICKNAME) ?: ""
            // Caps the starting name at 20 characters: a 25-character extra keeps its first 20, a
            // shorter one is unchanged, and a missing extra stays empty.
            nickname = nickname.substring(0, nickname.length.coerceAtMost(20))
        }
        // initViews comes first because its first access to viewBinding inflates the layout and
        // sets the content view, which the observers then update.
        initViews()
        observe()
        request()
    }

    private fun initViews() {
        // Pull-to-refresh is off, so the layout serves only as a busy indicator through
        // isRefreshing.
        viewBinding.layoutRefresh.isEnabled = false
        viewBinding.layoutTop.apply {
            startIcon {
                finish()
            }
            title(getString(R.string.live2_weibo_modify_nickname))
            endDesc(getString(R.string.live2_common_save)) {
                onSave()
            }
                .endDescShowGone(true)
                .endDescHighLight(true)
        }
        viewBinding.etInput.apply {
            setText(nickname)
            setSelection(nickname.length)
            addTextChangedListener(object : MaxLengthTextChangeListener(this, nickname) {
                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    super.onTextChanged(s, start, before, count)
                    // For example, typing "  " gives false, while "Bob" gives true only if
                    // hasModifyCount is still true.
                    saveEnabled = !s.isBlank() && hasModifyCount
                    viewBinding.layoutTop.endDescHighLight(saveEnabled)
                }
            })
        }
    }


    private fun observe() {
        // While the history loads, a recently-modified note shows; a successful load replaces it
        // with the remaining-count text.
        accountViewModel.modifyHistoryLiveData.observeState(this) {
            onLoading {
                viewBinding.tvModifyTip.isVisible = true
                viewBinding.tvModifyTip.text =
                    getString(R.string.live2_weibo_modify_recently_modified)
            }
            onSuccess {
                it?.let {
                    updateModifyCount(it.count)
                }
            }
        }
        // The busy indicator is cleared on both success and error, so a failed request leaves the
        // screen usable.
        accountViewModel.modifyLiveData.observeState(this) {
            onSuccess {
                viewBinding.layoutRefresh.isRefreshing = false
                handleNameResult(it)
            }
            onError {
                viewBinding.layoutRefresh.isRefreshing = false
            }
        }
    }

    private fun handleNameResult(result: ModifyResult) {
        when (result.result) {
            // Codes 1 and 2 finish with RESULT_OK only when accountInfo is present; without it
            // nothing happens. The other listed codes each show their own toast, and unlisted
            // codes do nothing.
            1, 2 -> {
                result.accountInfo?.let {
                    val data = Intent().apply {
                        putExtra(KEY_NICKNAME, it.nickname)
                    }
                    toast(R.string.live2_weibo_modify_success)
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
            19 -> {
                toast(R.string.live2_weibo_nickname_no_modify_count)
            }
            11 -> {
                toast(R.string.live2_weibo_nickname_too_short)
            }
            12 -> {
                toast(R.string.live2_weibo_nickname_too_long)
            }
            14 -> {
                toast(R.string.live2_weibo_nickname_duplicated)
            }
            13 -> {
                toast(R.string.live2_nickname_illegal)
            }
            15 -> {
                toast(R.string.live2_weibo_nickname_illegal)
            }
            else -> {

            }
        }
    }


    private fun updateModifyCount(count: Int) {
        viewBinding.tvModifyTip.text =
            getString2(R.string.live2_weibo_modify_count, "{count}" to count)
        // A count of 0 sets both flags to false, so onSave returns early from then on.
        hasModifyCount = count > 0
        saveEnabled = hasModifyCount
    }

    private fun request() {
        accountViewModel.getModifyHistory()
    }

    private fun onSave() {
        if (!saveEnabled) return
        val name = viewBinding.etInput.text?.toString()?.trim() ?: ""
        // The trimmed input is compared with the capped starting name, so " Ann " against "Ann"
        // just closes the screen without a request.
        if (name == nickname) {
            finish()
            return
        }
        // The indicator is cleared by the modifyLiveData observer once the request succeeds or
        // fails.
        viewBinding.layoutRefresh.isRefreshing = true
        this.accountViewModel.modify(nickname = name)
    }

}
