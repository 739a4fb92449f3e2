/*
 * Shows a PK ranking strip with the top three contributors of each side, a prop entry and a score
 * progress bar, and drives the PK and punishment countdowns. setData is the entry point. It
 * compares the incoming pk status with a deep-copied snapshot of the previous call, then starts or
 * restarts an RxJava one-second interval timer and reports each tick through Listener. Both timers
 * share one Disposable field, so starting either one disposes the other, and cancel or detaching
 * from the window disposes it and resets all state. setRanks records each side's top score, and
 * updateMvpView later reads those scores to decide the MVP badges.
 */
package com.dorbetia.live.widget.room

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.R
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.QiniuUtils
import com.dorbetia.live.base.utils.clear
import com.dorbetia.live.base.utils.disableHtmlGson
import com.dorbetia.live.base.utils.gson
import com.dorbetia.live.base.utils.loadImage
import com.dorbetia.live.base.utils.loadImageCircle
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.bean.call.LivePkRecordItem
import com.dorbetia.live.bean.call.PkRankResult
import com.dorbetia.live.bean.rank.LiveRankingListItem
import com.dorbetia.live.dao.RoomStatusDAO
import com.dorbetia.live.databinding.ViewLiveRoomPkRankBinding
import com.dorbetia.live.widget.dialog.PkRankDialog
import com.dorbetia.sawa.base.extension.layoutInflater
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * PK布局 包含:
 * pk排行榜, 道具入口, PK及惩罚倒计时
 */
class PkLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "PkLayout"
    }

    /**
     * Inflated with attachToParent false; init adds the root itself with match-parent width and
     * wrap-content height.
     */
    private val binding: ViewLiveRoomPkRankBinding by lazy {
        ViewLiveRoomPkRankBinding.inflate(layoutInflater, this, false)
    }

    interface Listener {
        fun onPkPunish(punishId: Int)
        fun onPkPunishCancel()
        fun onPkEnd()
        fun onPunishTimeRemain(second: Long)
        fun punishEnd()
        fun onPkCountDown(countDownSecond: Long)
        fun onPkPunishCancelable()
    }

    /**
     * The single active countdown subscription, stored through doOnSubscribe by both the PK timer
     * and the punishment timer; isPkCountingDown reads it.
     */
    private var disposable: Disposable? = null
    /**
     * Highest contributor score on this side, written by loadAvatar; an empty rank list leaves the
     * previous value in place.
     */
    private var thisTopScope = 0
    private var thatTopScope = 0
    var listener: Listener? = null
    var onPkPropClick: OnClickListener? = null
    var roomDetail: RoomDetail = RoomDetail()

    /**
     * Deep copy of the roomDetail from the last completed setData, made by a JSON round trip so
     * that later in-place edits such as setScore do not change this baseline.
     */
    var lastRoomDetail: RoomDetail = RoomDetail()

    private var rankDialog: PkRankDialog? = null
    private var pkProgressBar: PkProgressbar? = null

    override fun onDetachedFromWindow() {
        cancel()
        super.onDetachedFromWindow()
    }

    /**
     * The getter builds a new list on each access; positions 0..2 match rank order, and loadAvatar
     * indexes the matching mini list with the same index.
     */
    private val ivLeftAvatars
        get() = listOf(
            binding.ivLeftAvatarRankFirst,
            binding.ivLeftAvatarRankSecond,
            binding.ivLeftAvatarRankThird
        )


    private val ivLeftMiniAvatars
        get() = listOf(
            binding.ivLeftRankMiniFirst,
            binding.ivLeftRankMiniSecond,
            binding.ivLeftRankMiniThird
        )

    private val ivRightAvatars
        get() = listOf(
            binding.ivRightAvatarRankFirst,
            binding.ivRightAvatarRankSecond,
            binding.ivRightAvatarRankThird
        )

    private val ivRightMiniAvatars
        get() = listOf(
            binding.ivRightRankMiniFirst,
            binding.ivRightRankMiniSecond,
            binding.ivRightRankMiniThird
        )

    val pk: LivePkRecordItem?
        get() = roomDetail.pk

    init {
        addView(
            binding.root,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        binding.run {
            // Both rank areas share one lazily created dialog, which takes roomDetail as it is at
            // the first click; index i (0 for layoutOutParkRank, 1 for layoutOppositeRank) is
            // passed to setCurrent after show. cancel nulls the dialog, so the next click builds a
            // new one.
            listOf(layoutOutParkRank, layoutOppositeRank).forEachIndexed { i, view ->
                view.setOnClickListener {
                    if (rankDialog == null) {
                        rankDialog = PkRankDialog(
                            it.context,
                            roomDetail.room.id,
                            roomDetail,
                            false
                        )
                    }
                    rankDialog?.apply {
                        show()
                        setCurrent(i)

                    }
                }
            }

            pkPropEntry.setOnClickListener {
                onPkPropClick?.onClick(it)
            }
            listOf(tvLeft1, tvLeft2, tvLeft3, tvRight1, tvRight2, tvRight3).forEach {
                it.visibility = if (DevConstants.DEBUG) View.VISIBLE else View.GONE
            }
            // In debug builds, long-pressing the parent of a mini avatar forces that avatar
            // visible and loads a fixed image into it.
            if (DevConstants.DEBUG) {
                (ivRightMiniAvatars + ivLeftMiniAvatars).forEach {
                    (it.parent as View).setOnLongClickListener { _ ->
                        it.visibility = View.VISIBLE
                        it.loadImageCircle(
                            QiniuUtils.getVersionUrl(
                                "http://assets.cdn.example/live_division_X168_1621596497158.png",
                                QiniuUtils.WIDTH_100
                            )
                        )
                        true
                    }
                }
            }
        }

    }


    fun setData(roomDetail: RoomDetail, pkProgressBar: PkProgressbar?) {
        // lastPk is read before roomDetail is replaced, so the comparison below uses the previous
        // snapshot.
        val lastPk = lastRoomDetail.pk
        this.roomDetail = roomDetail
        this.pkProgressBar = pkProgressBar
        LogManager.d(
            TAG,
            "setData: lastPk.status:${lastPk?.status}, pk.status:${pk?.status}," +
                    " roomDetail.hash=${roomDetail.hashCode()}"
        )
        // Repeated 6→6 and 8→8 updates, and 8→6, return early without touching the running timer
        // and without refreshing lastRoomDetail, so the baseline stays at the earlier snapshot.
        roomDetail.pk?.also { pk ->
            if (lastPk != null && (lastPk.status == 6 && pk.status == 6 || lastPk.status == 8 && pk.status == 8
                        || lastPk.status == 8 && pk.status == 6)
            ) {
                LogManager.d(TAG, "it.status == ${pk.status} && lastPk.status == ${lastPk.status}")
                return
            }

            val onError: (Throwable) -> Unit = { it.printStackTrace() }
            // One second is taken off the expiry; statusExpire 60 gives countDown 59.
            val countDown = pk.statusExpire - 1
            when (pk.status) {
                5 -> {
                    binding.ivLeftMvp.visibility = View.INVISIBLE
                    binding.ivRightMvp.visibility = View.INVISIBLE
                    disposable?.dispose()
                    // Observable无法序列化为json
                    if ((pk as Any) is Observable<*>) {
                        throw RuntimeException("io.reactivex.Observable can not to json")
                    }
                    LogManager.d(
                        TAG,
                        "CONNECTING, statusExpire=$countDown, pk.hash=${pk.hashCode()}, pk=${
                            disableHtmlGson.toJson(pk)
                        }"
                    )
                    setScore(pk.thisScore, pk.thatScore)
                    listener?.onPkCountDown(countDown)

                    // Trace with countDown 59: interval emits 0,1,2…; take(60) stops after it=59;
                    // doOnNext reports 59 down to 0 on the main thread; skip(49) lets the
                    // subscriber see only it=49..59, that is c from 10 to 0.
                    Observable.interval(1, TimeUnit.SECONDS)
                        .doOnSubscribe {
                            disposable = it
                        }
                        .take((countDown + 1))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { listener?.onPkCountDown(countDown - it) }
                        .skip(countDown - 10)
                        .subscribe({
                            val c = countDown - it
                            LogManager.d(
                                TAG,
                                "pk countDown=$c, it=$it, statusExpire=${countDown}"
                            )
                            // Only the final tick, where c reaches 0, ends the PK through onPkEnd.
                            if (c <= 0L) {
                                LogManager.d(TAG, "countDown==0")
                                val copy = gson.fromJson(gson.toJson(roomDetail), RoomDetail::class.java)
                                copy.pk!!.status = 6
                                copy.pk!!.statusExpire = pk.punishDuration
                                listener?.onPkEnd()
                            }

                        }, onError)
                }
                // PK_PUNISH_SELECT only reports the end of the PK; it starts no timer and leaves
                // any running one alone.
                7 -> {
                    //等待执行惩罚
                    LogManager.d(TAG, "PK_PUNISH_SELECT")
                    listener?.onPkEnd()
                }
                8 -> {
                    LogManager.d(TAG, "PK_PUNISH_EXECUTE")
                    setScore(pk.thisScore, pk.thatScore)
                    listener?.onPkEnd()


                    // The punishment callback fires only when a positive punishment id is present
                    // and isFailed is true.
                    if (pk.punishmentId > 0 && pk.isFailed) {
                        listener?.onPkPunish(pk.punishmentId)
                    }
                    // The same countDown (statusExpire − 1) is used as the remaining punishment
                    // time.
                    startPunishCountDown(countDown, onError)
                    updateMvpView(pk)
                }
                10 -> {
                    LogManager.d(TAG, "PK_PUNISH_CANCEL")
                    listener?.onPkPunishCancel()
                    // The countdown is restarted only when there was no earlier pk or no
                    // subscription has ever been stored, so a punishment timer that is already
                    // running keeps going.
                    if ((lastPk == null || disposable == null) && countDown > 0) {
                        startPunishCountDown(countDown, onError)
                    }
                }
            }
        }
        // The snapshot is taken after the status handling, so scores written by setScore above are
        // included.
        lastRoomDetail = gson.fromJson(gson.toJson(roomDetail), RoomDetail::class.java)
    }

    private fun updateMvpView(pk: LivePkRecordItem) {
        val binding = binding
        LogManager.d(
            TAG,
            "updateMvpView pk.thisScore = ${pk.thisScore} , pk.thatScore = ${pk.thatScore}"
        )
        // Equal scores hide both badges. A leading side shows its badge only if that side's top
        // contributor score is at least 99; otherwise the badges stay as they were. For example,
        // with 120 against 80 and thisTopScope at 50, nothing changes.
        if (pk.thisScore == pk.thatScore) {
            binding.ivLeftMvp.setVisibility(View.INVISIBLE)
            binding.ivRightMvp.setVisibility(View.INVISIBLE)
        } else if (pk.thisScore > pk.thatScore && thisTopScope >= 99) {
            binding.ivLeftMvp.setVisibility(View.VISIBLE)
            binding.ivRightMvp.setVisibility(View.INVISIBLE)
        } else if (pk.thisScore < pk.thatScore && thatTopScope >= 99) {
            binding.ivLeftMvp.setVisibility(View.INVISIBLE)
            binding.ivRightMvp.setVisibility(View.VISIBLE)
        }
    }

    private fun startPunishCountDown(countDown: Long, function: (Throwable) -> Unit) {
        // A non-positive remaining time ends the punishment immediately, without a timer.
        if (countDown <= 0) {
            listener?.punishEnd()
            return
        }
        disposable?.dispose()
        // Trace with countDown 30: ticks 0..30 reach doOnNext, which reports 30 down to 0;
        // skip(30) passes only it=30, where c=0, so punishEnd fires once at the end.
        Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
            .doOnSubscribe { this.disposable = it }
            .take((countDown + 1))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                listener?.onPunishTimeRemain(countDown - it)
            }
            .skip(countDown)
            .subscribe({
                val c = countDown - it
                LogManager.d(TAG,"惩罚 countDown=$c")
                if (c <= 0L) {
                    LogManager.d(TAG,"惩罚 countDown==0")
                    listener?.run {
                        punishEnd()
                    }
                }
            }, function)
    }

    /**
     * Updates the bar and the current pk in place; during status 8 it also refreshes the MVP
     * badges, so live score changes can move them.
     */
    fun setScore(thisScore: Int, thatScore: Int) {
        LogManager.d(TAG, "setScore($thisScore, $thatScore)")
        pkProgressBar?.setScore(thisScore, thatScore)
        roomDetail.pk?.apply {
            this.thisScore = thisScore
            this.thatScore = thatScore
            if (status == 8) {
                updateMvpView(this)
            }
            LogManager.d(
                TAG,
                "score thisScore=${this.thisScore}, thatScore=${this.thatScore}"
            )
        }
    }

    fun setScoreVisibility(visibility: Int) {
        pkProgressBar?.visibility = visibility
    }

    /**
     * This side fills the left views and the opposite side fills the right views.
     */
    fun setRanks(pkRank: PkRankResult) {
        loadAvatar(pkRank.thisItems, ivLeftAvatars, ivLeftMiniAvatars, true)
        loadAvatar(pkRank.thatItems, ivRightAvatars, ivRightMiniAvatars, false)
    }

    private fun loadAvatar(
        accounts: List<LiveRankingListItem>,
        ivAvatars: List<ImageView>,
        ivMiniAvatars: List<ImageView>,
        thisPart: Boolean
    ) {
        // Sorting by descending score makes index 0 the top contributor, whose score feeds the MVP
        // threshold.
        val accounts = accounts.sortedByDescending { it.score }
        if (accounts.isNotEmpty()) {
            val topScope = accounts[0].score
            if (thisPart) {
                thisTopScope = topScope
            } else {
                thatTopScope = topScope
            }
        }
        ivAvatars.forEachIndexed { i, ivAvatar ->
            val hasAvatar = i < accounts.size
            if (hasAvatar) {
                val user = accounts[i]
                ivAvatar.loadImageCircle(
                    QiniuUtils.getVersionUrl(
                        user.icon,
                        QiniuUtils.WIDTH_200
                    )
                )
                // The mini avatar shows the noble icon only when the user has one; otherwise it is
                // hidden.
                if (user.noble?.icon == null) {
                    ivMiniAvatars[i].visibility = View.INVISIBLE
                } else {
                    ivMiniAvatars[i].visibility = View.VISIBLE
                    ivMiniAvatars[i].loadImageCircle(
                        QiniuUtils.getVersionUrl(
                            user.noble?.icon,
                            QiniuUtils.WIDTH_100
                        )
                    )
                }
            } else {
                // Slots with no contributor get the side's placeholder (blue for this side, red
                // for the other) and an emptied, hidden mini avatar.
                ivAvatar.loadImage(
                    if (thisPart) {
                        R.drawable.ic_live_room_pk_rank_blue_avatar
                    } else {
                        R.drawable.ic_live_room_pk_rank_red_avatar
                    }
                )
                ivMiniAvatars[i].clear()
                ivMiniAvatars[i].visibility = View.INVISIBLE
            }
        }
    }

    fun updateRankDialog(rank: PkRankResult) {
        rankDialog?.updatePkRank(rank)
    }

    /**
     * Every large avatar, including the right side, is reset to the blue placeholder; mini avatars
     * are cleared, but their visibility is not changed.
     */
    private fun clearAvatar() {
        (ivLeftAvatars + ivRightAvatars).filterNotNull().forEach {
            it.loadImage(R.drawable.ic_live_room_pk_rank_blue_avatar)
        }

        (ivLeftMiniAvatars + ivRightMiniAvatars).filterNotNull().forEach {
            it.clear()
        }

    }

    fun showEntryIcon(url: String) {
        binding.pkEntryIcon.loadImage(url)
    }

    fun setDefaultPropEntryIcon() {
        binding.pkEntryIcon.setImageResource(R.drawable.pk_entry_icon)
    }

    fun showSubTitle(subTitle: String) {
        binding.propSubTitle.text = subTitle
        binding.propSubTitle.visibility = View.VISIBLE
    }

    fun hideSubTitle() {
        binding.propSubTitle.visibility = View.GONE
    }

    /**
     * True only while the shared subscription exists and has not been disposed, which covers both
     * the PK and the punishment timers.
     */
    fun isPkCountingDown(): Boolean {
        return disposable?.isDisposed == false
    }

    fun hidePropEntry() {
        binding.pkPropEntry.visibility = View.GONE
    }

    /**
     * Also runs on detach. Resetting lastRoomDetail makes the next setData treat its pk as having
     * no predecessor.
     */
    fun cancel() {
        LogManager.d(TAG, "cancel")
        disposable?.dispose()
        clearAvatar()
        rankDialog?.cancel()
        rankDialog = null
        roomDetail = RoomDetail()
        lastRoomDetail = RoomDetail()
        setDefaultPropEntryIcon()
        hideSubTitle()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // The progress bar is shown only when this view becomes visible and the room is either not
        // smoking or smokeTime.first is true; every other case hides it.
        if (visibility == View.VISIBLE
            && (!RoomStatusDAO.getInstance(roomDetail.room.id).isSmoking || RoomStatusDAO.getInstance(
                roomDetail.room.id
            ).smokeTime.first)
        ) {
            pkProgressBar?.show()
        } else {
            pkProgressBar?.hide()
        }
    }

}
