/*
 * Shows the room's star-task pendant and keeps it in step with a StarViewModel taken from the host
 * activity. init() must run before the view is attached, because it fills the lateinit view model
 * that onAttachedToWindow and every observer read. After that, three LiveData streams drive full,
 * level and task redraws of the inner StarTaskView. A tap reloads the entry data, opens the star
 * plan dialog and records a click event.
 */
package com.dorbetia.live.room.pendant

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.live.lifecycle.DefaultObserver
import com.dorbetia.live.base.sa.SaCol
import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.sa.SaPage
import com.dorbetia.live.base.utils.SysCheckUtils
import com.dorbetia.live.viewmodel.StarViewModel
import com.dorbetia.live.widget.LifecycleLayout
import com.dorbetia.live.widget.StarTaskView
import com.dorbetia.live.widget.dialog.star.StarPlanDialog
import com.dorbetia.teledata.SaUtils

/**
 * 直播间星光任务挂件，点击打开星光计划弹窗
 */
class StarPlanPendantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
    ) : LifecycleLayout(context, attrs, defStyleAttr) {

    private val starTaskView = StarTaskView(context)
    private var isAnchor = false
    var roomId = 0
    init {
        addView(
            starTaskView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        )
    }

    private lateinit var starViewModel: StarViewModel

    fun init(activity: FragmentActivity, roomId: Int, isAnchor: Boolean) {
        this.roomId = roomId
        this.isAnchor = isAnchor
        // Scoped to the activity, so any other view or fragment that asks the same activity for
        // StarViewModel gets this same instance.
        starViewModel = ViewModelProvider(activity).get(StarViewModel::class.java)
        initViews(activity.supportFragmentManager)
    }

    private fun initViews(parentFm: FragmentManager) {
        // Draws the entry value already cached in the view model at once, instead of waiting for
        // the next emission.
        starViewModel.starEntryLiveData.value?.let { starTaskView.updateView(it) }
        starTaskView.setOnClickListener {
            // Asks the view model to reload the entry data for roomId each time the dialog is
            // opened.
            starViewModel.getStarEntry(roomId)
            StarPlanDialog.create(roomId, isAnchor)
                .show(parentFm, "starPlanDialog")
            // The tracked source tells clicks from the anchor side apart from clicks from the
            // viewer side.
            val source = if (isAnchor) "开播端" else "观众端"
            val data = SaData()
            data.putString(SaCol.SOURCE, source)
            SaUtils.track(SaPage.AnchorTaskEntranceClick, data)
        }

        // The observers use this view as their lifecycle owner.
        starViewModel.starEntryLiveData.observe(this, DefaultObserver {
            // While SysCheckUtils.isNewCheck() is true, entry updates are dropped and the pendant
            // keeps what it last showed.
            if (SysCheckUtils.isNewCheck()) return@DefaultObserver
            starTaskView.updateView(it)
        })
        starViewModel.starLevelUpLiveData.observe(this, DefaultObserver {
            starTaskView.updateLevelView(it)
        })
        starViewModel.starTaskUpdateLiveData.observe(this, DefaultObserver {
            starTaskView.updateTaskView(it)
        })

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-applies the latest cached entry each time the view is attached again.
        starViewModel.starEntryLiveData.value?.let { starTaskView.updateView(it) }
    }

}
