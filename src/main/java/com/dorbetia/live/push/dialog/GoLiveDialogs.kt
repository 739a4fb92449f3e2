/*
 * Provides the go-live screen's setting panels, each a SimpleListDialog whose rows are built in
 * initView. The category panel fetches the server's list, marks the current category with a check,
 * and reports a choice only after the server accepts it. The layout panel returns its choice as a
 * fragment result, and the PK-time panel saves to PkSettingDao. The star-hunt panels receive their
 * data through companion functions before being shown.
 */
package com.dorbetia.live.push.dialog

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.dorbetia.android.utils.Toasty
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.bean.StreamerLevelItem
import com.dorbetia.live.push.api.LivePushApi
import com.dorbetia.live.push.dao.PkSettingDao
import com.dorbetia.network.api.LiveRoomCategoryItem
import com.dorbetia.network.api.LiveRoomVoiceLayoutEnum
import kotlinx.coroutines.launch

/** The categories of the server; the chosen one is set on the streamer's room, then handed back. */
class LiveClassifyDialog : SimpleListDialog() {
    /**
     * Set only through create; its id picks the row that gets the check, and null checks none.
     */
    private var current: LiveRoomCategoryItem? = null
    private var onSelect: ((LiveRoomCategoryItem) -> Unit)? = null

    fun setOnSelectListener(action: (LiveRoomCategoryItem) -> Unit) {
        onSelect = action
    }

    override fun initView() {
        val api = ZvodRetrofit().proxy(LivePushApi::class.java)
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { api.categories() }
                .onSuccess { items ->
                    items.forEach { item ->
                        addRow(if (item.id == current?.id) "✓ ${item.name}" else item.name) { select(api, item) }
                    }
                }
                .onFailure { Toasty.showShort(it.message) }
        }
    }

    private fun select(api: LivePushApi, item: LiveRoomCategoryItem) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The listener runs only after the server accepted the change; on failure a toast
            // shows and the dialog stays open.
            runCatching { api.modifyCategory(item.id) }
                .onSuccess {
                    onSelect?.invoke(item)
                    dismissAllowingStateLoss()
                }
                .onFailure { Toasty.showShort(it.message) }
        }
    }

    companion object {
        fun create(current: LiveRoomCategoryItem?) = LiveClassifyDialog().also { it.current = current }
    }
}

/** A chat room's seat layouts; the choice goes back as the fragment result "layout_result_key". */
class ChatRoomLayoutSelectDialog : SimpleListDialog() {
    private var level: StreamerLevelItem? = null

    override fun initView() {
        LiveRoomVoiceLayoutEnum.values().forEach { layout ->
            addRow("Layout ${layout.value}") {
                // The receiver must listen on the same parent fragment manager under
                // "layout_result_key"; the bundle holds the layout's value under "layout_id_key".
                parentFragmentManager.setFragmentResult("layout_result_key", bundleOf("layout_id_key" to layout.value))
                dismissAllowingStateLoss()
            }
        }
    }

    companion object {
        fun create(level: StreamerLevelItem?) = ChatRoomLayoutSelectDialog().also { it.level = level }
    }
}

/** The streamer's more settings: the public screen's font size opens its own view. */
class LivePushMoreSettingDialog : SimpleListDialog() {
    /**
     * Receives this dialog itself when the font-size row is clicked.
     */
    private var gotoFontSize: ((LivePushMoreSettingDialog) -> Unit)? = null

    fun setGotoFontSizeSetting(action: (LivePushMoreSettingDialog) -> Unit) {
        gotoFontSize = action
    }

    override fun initView() {
        addRow("Aa") { gotoFontSize?.invoke(this) }
    }

    fun show(context: Context, tag: String) {
        // A context that is not a FragmentActivity shows nothing, with no error.
        val activity = context as? FragmentActivity ?: return
        showAllowingStateLoss(activity.supportFragmentManager, tag)
    }
}

/** How long a PK lasts (minutes); the choice is kept for the next PK. */
class PKTimeSetDialog(val roomId: Int = 0) : SimpleListDialog() {
    override fun initView() {
        // Fixed choices; the stored setting gets the check, so a stored 10 gives "✓ 10 min", and a
        // stored value outside 5, 10 and 15 checks none.
        listOf(5, 10, 15).forEach { minutes ->
            addRow(if (minutes == PkSettingDao.getPkTimeSetting()) "✓ $minutes min" else "$minutes min") {
                // Only saved; no listener is told, and the next PK reads the saved value from
                // PkSettingDao.
                PkSettingDao.setPkTimeSetting(minutes)
                dismissAllowingStateLoss()
            }
        }
    }
}

/** The streamer's star-hunt invite code: the inviter of the code that was found. */
class StarHuntInfoDialog : SimpleListDialog() {
    private var info: LivePushApi.StarHuntInfo? = null

    override fun initView() {
        // With no info the dialog opens with no rows.
        info?.let { addRow("${it.nickname} (${it.inviteCode})") }
    }

    companion object {
        /**
         * info is set before showing, because initView reads it.
         */
        fun show(fm: FragmentManager, info: LivePushApi.StarHuntInfo) =
            StarHuntInfoDialog().also { it.info = info }.showAllowingStateLoss(fm, "StarHuntInfoDialog")
    }
}

/** Where the streamer writes a star-hunt invite code. */
class StarHuntInviteDialog : SimpleListDialog() {
    override fun initView() {
        addRow(getString(com.dorbetia.resource.R.string.live_push_invite_code))
    }

    companion object {
        fun show(fm: FragmentManager) = StarHuntInviteDialog().showAllowingStateLoss(fm, "StarHuntInviteDialog")
    }
}
