/*
 * Drives the PK display of a live room: it binds the PK layout's callbacks, plays or skips the
 * start animation, and shows a timed prop entry popup. The constructor observes the room's prop
 * entry data. For viewers, it shows the entry at once or schedules it for the server start time.
 * `pk()` needs `roomDetail` to hold both `callingRoom` and `pk`, and may be called again on each
 * state change; `cancel()` undoes its views, the popup and any pending scheduled entry. The
 * current `AnimatorHelper` and tip popup are shared between these paths and are always cancelled
 * or dismissed before being replaced.
 */
package com.dorbetia.live.fragment.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.live.animation.AnimatorHelper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.live.lifecycle.DefaultObserver

import com.dorbetia.base.dev.DevConstants
import com.dorbetia.library.zplog.ZPLog
import com.dorbetia.live.R
import com.dorbetia.live.base.sa.SaCol
import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.sa.SaPage
import com.dorbetia.live.base.utils.L
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.debugToast
import com.dorbetia.live.base.utils.getDisableHtmlGson
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.utils.isTeenager
import com.dorbetia.live.base.utils.typeface.TypeFaceHelper
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.bean.propertymap.PkPropEntry
import com.dorbetia.live.bean.propertymap.event.SmokingEvent
import com.dorbetia.live.dao.RoomStatusDAO
import com.dorbetia.live.databinding.FragmentLiveDetailBinding
import com.dorbetia.live.fragment.LiveDetailFragment
import com.dorbetia.live.widget.dialog.pk.PkPropEntryTipPopup
import com.dorbetia.live.widget.room.PkAnimLayout
import com.dorbetia.live.widget.room.PkLayout
import com.dorbetia.live.widget.room.PkProgressbar
import com.dorbetia.sawa.base.extension.getGlobalVisibleRect
import com.dorbetia.teledata.SaUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils

import io.reactivex.Observable

import java.text.SimpleDateFormat

import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

class PkHandler(
    val isAnchor: Boolean,
    val roomId: Int,
    val fragment: LiveDetailFragment,
    val pkLayout: PkLayout,
    val pkAnimLayout: PkAnimLayout,
    val iv_call_or_pk_icon: ImageView,
    val tv_call_or_pk_desc: TextView,
    val binding: FragmentLiveDetailBinding
) {
    companion object {
        const val TAG = "PkHandler"
    }
    var animatorHelper: AnimatorHelper? = null

    /**
     * Checks `isAdded` so that a delayed post firing after the fragment is detached touches no
     * views; `cancel()` removes this same instance, so it must stay a single field.
     */
    private val entryRunnable = Runnable { if (fragment.isAdded) showEntryRunnable.invoke() }

    val roomDetail: RoomDetail
        get() = fragment.roomDetail

    init {
        RoomStatusDAO.getInstance(roomId).pkPropEntryLiveData.observe(fragment, DefaultObserver<PkPropEntry> { pkEntry ->
            if (pkEntry != null && !isAnchor && (pkEntry.startTime > 0)) {
                // The stored offset in milliseconds is added to the local clock to estimate server
                // time, and the sum is converted to seconds. For example, local 1,000,000 ms plus
                // 2,000 gives 1,002 s; a start time of 1,030 then gives a delay of 28 s, posted as
                // 28,000 ms.
                val delta = SPUtils.getInstance().getLong("timeDiff", 0)
                val currentTime = System.currentTimeMillis()
                val currentServerTime = (currentTime + delta) / 1000
                val delay = pkEntry.startTime - currentServerTime
                if (DevConstants.DEBUG) {
                    val formatter = SimpleDateFormat("yyyy.MM.dd HH.mm.ss")
                    val localDate = TimeUtils.millis2String(currentServerTime * 1000, formatter)
                    val startDate = TimeUtils.millis2String(pkEntry.startTime * 1000, formatter)
                    val currentDate = TimeUtils.millis2String(currentTime, formatter)
                    LogManager.d(TAG, "pkPropEntryLiveData observe delay:$delay s, localDate:$localDate, startDate:$startDate, pkEntry.startTime:${pkEntry.startTime}, currentDate:$currentDate",)
                }
                // A negative delay means the start time has passed, so the entry shows now; a
                // delay of exactly 0 still goes through `postDelayed`.
                if (delay < 0) {
                    showPkEntry()
                } else {
                    pkLayout.postDelayed(entryRunnable, delay * 1000)
                }
            }
        })
    }

    fun pk(isFirstPk: Boolean = false, pkProgressbar: PkProgressbar?, tag: String) {
        // Without both rooms' PK data, nothing is bound; the whole room detail is logged as JSON
        // and the method returns.
        if (roomDetail.callingRoom == null || roomDetail.pk == null) {
            val detail = roomDetail
            if ((detail as Any) is Observable<*>) {
                throw RuntimeException("io.reactivex.Observable can not to json")
            }
            val json = getDisableHtmlGson().toJson(detail)
            L.info(TAG, "pk信息错误, $json")
            debugToast("pk信息错误")
            return
        }
        val pk = roomDetail.pk!!
        LogManager.d(TAG, "pk: isFirstPk=$isFirstPk, pk.hash=[${pk.hashCode()}]")
        iv_call_or_pk_icon.visibility = if (pk.isPunishing) View.GONE else View.VISIBLE
        // The listener is replaced on every call, so only the latest binding receives callbacks.
        pkLayout.listener = object : PkLayout.Listener {
            override fun punishEnd() {
                // Clearing `pk` here also makes any later `showPkEntry` return early.
                roomDetail.pk = null
                pkAnimLayout.cancel()
                fragment.cancelPk()
            }

            override fun onPkEnd() {
                RoomStatusDAO.getInstance(roomId).setPkEnding(false)
                RoomStatusDAO.getInstance(roomId).clearPkSmokeList()
                EventBus.getDefault().post(SmokingEvent(-1))
                pkAnimLayout.cancelCountDown(false)
            }

            override fun onPkPunish(punishId: Int) {
                fragment.pkPunishExecute(punishId)
            }

            override fun onPkPunishCancelable() {
                fragment.pkPunishCancelable()
            }

            override fun onPkPunishCancel() {
                fragment.pkPunishCancel()
            }

            override fun onPkCountDown(countDownSecond: Long) {
                // Negative seconds are clamped to 0; for example, 125 is shown as "02:05".
                val remain = if (countDownSecond < 0) 0L else countDownSecond
                val minutes = remain / 60
                val seconds = remain % 60
                tv_call_or_pk_desc.text = String.format("%02d:%02d", minutes, seconds)
                tv_call_or_pk_desc.typeface = TypeFaceHelper.getCurrentNumberTypeface()
                tv_call_or_pk_desc.textSize = 10f
                // At 10 seconds or fewer, every tick re-sets the ending flag and forwards the
                // remaining seconds to the countdown animation.
                if (remain <= 10) {
                    // 主播结束倒计时再发送的弹幕烟花弹幕需要作过滤不执行
                    RoomStatusDAO.getInstance(roomId).setPkEnding(true)
                    pkAnimLayout.pkCountDown(remain.toInt())
                }
            }

            override fun onPunishTimeRemain(second: Long) {
                iv_call_or_pk_icon.visibility = View.GONE
                val remain = if (second < 0) 0L else second
                // Adds the seconds to midnight and formats them as minutes and seconds, so 95 is
                // shown as "01:35".
                val date = DateTime.now().withTimeAtStartOfDay().plusSeconds(remain.toInt())
                tv_call_or_pk_desc.text = String.format(getString(R.string.live_pk_punishing), date.toString("mm:ss"))
                tv_call_or_pk_desc.typeface = TypeFaceHelper.getCurrentTypeface()
                tv_call_or_pk_desc.textSize = 8f
            }
        }
        // Data is bound before the teenager check, so teenager mode still gets layout data but no
        // animation, report or visibility change.
        pkLayout.setData(roomDetail, pkProgressbar)
        if (isTeenager()) {
            return
        }
        // For a first PK that is not yet punishing, the layout is only revealed after the start
        // animation ends.
        if (isFirstPk && !pk.isPunishing) {
            val callingRoom = roomDetail.callingRoom!!
            // 血战
            pkAnimLayout.setStreamer(roomDetail.room.streamer, callingRoom.streamer)
            pkAnimLayout.showStartAnim(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    pkAnimLayout.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Cancels any earlier helper before creating a new one, so two animators never
                    // drive the same layout.
                    animatorHelper?.cancel()
                    reportPkPropEntry()
                    animatorHelper = AnimatorHelper(pkLayout, 400L)
                    animatorHelper?.show(true)
                }
            })
            pkAnimLayout.resetIsRunResultAnim()
        } else {
            // Reporting runs before the new helper's `show`, because it only tracks when the
            // layout is not yet visible.
            reportPkPropEntry()
            animatorHelper?.cancel()
            animatorHelper = AnimatorHelper(pkLayout, 400L)
            animatorHelper?.show(false)
            pkAnimLayout.visibility = View.VISIBLE
            if (pk.isPunishing) {
                // 惩罚倒计时动画
                pkAnimLayout.cancel(true)
                // 设置动画为最终结果
                val result = pk.result
                // Only these result values set the final result; any other value leaves the
                // animation cancelled.
                if (result == 1
                    || result == 2
                    || result == 3
                ) {
                    pkAnimLayout.setPkResult(pk)
                }
            } else {
                pkAnimLayout.resetIsRunResultAnim()
                pkAnimLayout.cancel(false)
            }
        }
    }

    /**
     * Tears the PK state back to a connecting call. It hides both layouts and the icon and resets
     * the description text. It also dismisses the tip and drops a pending scheduled entry.
     */
    fun cancel() {
        cancelAnim()
        pkAnimLayout.resetIsRunResultAnim()
        pkLayout.cancel()
        pkLayout.visibility = View.GONE
        pkAnimLayout.visibility = View.GONE
        pkAnimLayout.cancel()
        iv_call_or_pk_icon.visibility = View.GONE
        // 重置描述为正在接通...
        tv_call_or_pk_desc.text = getString(R.string.live_room_connecting)
        tv_call_or_pk_desc.typeface = TypeFaceHelper.getCurrentTypeface()
        tv_call_or_pk_desc.textSize = 8f
        fragment.apply {
            pkPunishCancel()
            pkBeautifyCancel()
        }
        hidePropEntryTip()
        pkLayout.removeCallbacks(entryRunnable)
    }

    fun cancelAnim() {
        animatorHelper?.cancel()
    }

    /**
     * Holds at most one tip popup; `hidePropEntryTip` dismisses it and clears the reference.
     */
    private var pkPropEntryTipPopup: PkPropEntryTipPopup? = null

    fun hidePropEntryTip() {
        pkPropEntryTipPopup?.dismiss()
        pkPropEntryTipPopup = null
    }

    /**
     * `entryRunnable` calls through this variable, so replacing it changes what the scheduled
     * entry runs.
     */
    var showEntryRunnable: () -> Unit = {
        showPkEntry()
    }

    /**
     * SA后端上报pk道具入口展示
     */
    private fun reportPkPropEntry() {
        // Tracks the display only while the layout is hidden, so re-binding a visible layout
        // reports nothing. A status of 6 or more is reported as punishment, and only status 10
        // sets the cancel flag.
        if (pkLayout.visibility != View.VISIBLE) {
            val data = SaData()
            val pkStatus = RoomStatusDAO.getInstance(roomId).pkStatus.pkStatus
            val isPunishment = pkStatus >= 6
            data.putString(SaCol.STATUS_STRING, if (isPunishment) "惩罚" else "PK")
            if (isPunishment) {
                data.putBoolean(SaCol.IS_CANCEL, pkStatus == 10)
            }
            data.putString(SaCol.SOURCE, if (isAnchor) "主播端" else "观众端")
            SaUtils.track(SaPage.LiveRoomPkPropsEntranceDisplay, data)
        }
    }

    /**
     * 显示pk道具入口
     */
    fun showPkEntry() {
        LogManager.d(TAG, "showPkEntry : ${roomDetail.pk}")
        if (roomDetail.pk == null) {
            // 已结束pk
            return
        }
        // Reads the entry from the DAO rather than from the observed value, so it uses whatever
        // entry is current when the delay fires.
        val pkEntry = RoomStatusDAO.getInstance(roomId).pkEntry ?: return
        if (pkEntry.tipStr.isNotEmpty()) {
            pkPropEntryTipPopup?.dismiss()
            // Popup failures are caught and logged, so the subtitle and icon below are still
            // applied.
            try {
                fragment.context?.let {
                    val popup = PkPropEntryTipPopup(it)
                    pkPropEntryTipPopup = popup
                    popup.apply {
                        setText(pkEntry.tipStr)
                        with(binding) {
                            // The popup is placed at the top edge of the guideline's on-screen
                            // rectangle.
                            val location =
                                guideLineVideoCallBottom.getGlobalVisibleRect().top
                            show(location)
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                ZPLog.e(
                    "def",
                    TAG,
                    e.message ?: ""
                )
            }
            // The tip is hidden after 5 seconds; this is posted whenever tip text exists, even if
            // no popup was created.
            fragment.postDelayed({
                hidePropEntryTip()
            }, 5 * 1000L)
        }
        if (pkEntry.subTitleStr.isNotEmpty()) {
            pkLayout.showSubTitle(pkEntry.subTitleStr)
        }
        // The icon is shown whenever an entry exists, even when the tip and subtitle are empty.
        pkLayout.showEntryIcon(pkEntry.icon)
    }
}
