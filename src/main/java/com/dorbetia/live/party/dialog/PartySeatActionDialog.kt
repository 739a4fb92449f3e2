/*
 * Builds the seat action sheet shown in party mode when a seat is tapped, and the confirmation
 * dialog for removing someone from a seat. The Builder reads a one-time snapshot of the room's
 * party status and fills its item list in init, picking each mic or camera label from the seat's
 * current state. Tapping an item goes back into the Builder, which sends seat changes to the
 * fragment-scoped PartyModeViewModel. The companion dialog is shared, so other callers can ask for
 * the same disconnect confirmation.
 */
package com.dorbetia.live.party.dialog

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider

import com.afollestad.materialdialogs.DialogAction
import com.dorbetia.live.R
import com.dorbetia.live.base.bean.room.AccountItem
import com.dorbetia.live.base.bean.room.RoomRole2
import com.dorbetia.live.base.design.dialog.ActionSheetDialogFragment
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.utils.getString2
import com.dorbetia.live.base.widget.dialog.DorbetiaDialog
import com.dorbetia.live.dao.RoomStatusDAO
import com.dorbetia.live.party.viewmodel.PartyModeViewModel
import com.dorbetia.live.widget.dialog.UserCardDialog

class PartySeatActionDialog {

    /**
     * Create it while the fragment is attached, because the default context calls
     * requireContext(). The item list is fixed at construction, so a later change in seat state
     * needs a new Builder.
     */
    class Builder(
        val fragment: Fragment,
        val context: Context = fragment.requireContext(),
        val roomId: Int,
        val seatNo: Int,
        val account: AccountItem,
        val isAnchor: Boolean,
        val isRoomManager: Boolean,
        val isAudienceLink: () -> Boolean,
        val isFilm: Boolean,
    ) {

        /**
         * Items appear in the order they are added: profile first, then mic and camera when
         * allowed, then the red disconnect item, then cancel.
         */
        val items: MutableList<ActionSheetDialogFragment.Item> = mutableListOf()

        /**
         * Takes the LiveData's current value once and does not observe it. If it is null, the
         * sheet holds only profile, disconnect and cancel.
         */
        private val partyStatus = RoomStatusDAO.getInstance(roomId).liveRoomPartyLiveData.value
        /**
         * Scoped to the fragment, so every caller using the same fragment gets the same view model
         * instance.
         */
        private val partyViewModel: PartyModeViewModel =
            ViewModelProvider(fragment).get(PartyModeViewModel::class.java)

        /**
         * Runs after the property initializers above because it is declared after them, so
         * partyStatus and partyViewModel are ready here.
         */
        init {
            items.add(
                ActionSheetDialogFragment.Item(
                    text = getString(R.string.live2_view_profile),
                ) {
                    onClickProfile()
                }
            )
            if (isAnchor || isRoomManager) {
                if (partyStatus != null) {
                    // Throws if the snapshot has no entry for seatNo.
                    val seat = partyStatus.seats[seatNo]!!
                    // Audio counts as on only when both the seat and the member allow it. For
                    // example, seat open but member muted gives false, so the label reads "open
                    // audio" and a tap calls onClickMic(true).
                    val openSeatMic = seat.isSeatOpenMic() && seat.isMemberOpenMic()
                    items.add(
                        ActionSheetDialogFragment.Item(
                            text = getString(
                                if (openSeatMic) R.string.live2_party_close_audio
                                else R.string.live2_party_open_audio
                            )
                        ) {
                            onClickMic(!openSeatMic)
                        }
                    )
                    // Camera items are left out entirely in film mode.
                    if (!isFilm) {
                        val openSeatCamera = seat.isSeatOpenCamera() && seat.isMemberOpenCamera()
                        items.add(
                            ActionSheetDialogFragment.Item(
                                text = getString(
                                    if (openSeatCamera) R.string.live2_party_close_camera
                                    else R.string.live2_party_open_camera
                                )
                            ) {
                                onClickCamera(!openSeatCamera)
                            }
                        )
                    }
                }
            } else {
                //观众
                if (partyStatus != null) {
                    val seat = partyStatus.seats[seatNo]!!
                    // Here the label follows only the member's own state. onClickMic and
                    // onClickCamera return early for this role, so these items show state without
                    // changing anything.
                    val openMemberMic = seat.isMemberOpenMic()
                    items.add(
                        ActionSheetDialogFragment.Item(
                            text = getString(
                                if (openMemberMic) R.string.live2_party_close_audio
                                else R.string.live2_party_open_audio
                            )
                        ) {
                            onClickMic(!openMemberMic)
                        }
                    )
                    if (!isFilm) {
                        val openMemberCamera = seat.isMemberOpenCamera()
                        items.add(
                            ActionSheetDialogFragment.Item(
                                text = getString(
                                    if (openMemberCamera) R.string.live2_party_close_camera
                                    else R.string.live2_party_open_camera
                                )
                            ) {
                                onClickCamera(!openMemberCamera)
                            }
                        )
                    }
                }
            }
            // Added for every role. The companion dialog decides whether a confirmation actually
            // appears.
            items.add(
                ActionSheetDialogFragment.Item(
                    text = getString(R.string.live2_user_card_party_disconnect),
                    itemType = ActionSheetDialogFragment.ItemType.Red
                ) {
                    // Only the anchor maps to Streamer. A room manager goes through as Audience
                    // with isRoomManager set, which picks the manager wording.
                    val myRole = if (isAnchor) RoomRole2.Streamer else RoomRole2.Audience
                    showDisconnectDialog(it.requireFragmentManager(), account, myRole, isRoomManager)
                }
            )
            // Cancel comes last, below the red disconnect item.
            items.add(ActionSheetDialogFragment.createCommCancelItem(getString(R.string.live_cancel)))
        }

        /**
         * The sheet title is the seat caption string with {nickname} replaced by the account's
         * nickname.
         */
        fun showActionSheetDialog(fm: FragmentManager) {
            ActionSheetDialogFragment.showWithComm(
                context,
                items,
                getString2(
                    R.string.live2_party_seat_cation,
                    "{nickname}" to account.nickname
                )
            )
        }

        private fun showDisconnectDialog(
            fm: FragmentManager,
            account: AccountItem,
            myRole: RoomRole2,
            isRoomManager: Boolean
        ) {
            PartySeatActionDialog.showDisconnectDialog(context, roomId, seatNo, partyViewModel, account, myRole, isRoomManager)
        }

        /**
         * Opens the user card only for the anchor or a room manager. isAudienceLink is called at
         * tap time, so the card gets the link state at that moment, not at build time.
         */
        private fun onClickProfile() {
            if (isAnchor || isRoomManager) {
                //主播/房管点击用户资料
                UserCardDialog(
                    context,
                    account.accountId,
                    source = "聚会模式-座位",
                    isAudienceLink = isAudienceLink(),
                ).show()
            }
        }

        private fun onClickMic(open: Boolean) {
            // Only the anchor or a room manager can change a seat. Any other role returns before
            // the view model is called.
            if (!isAnchor && !isRoomManager) {
                return
            }
            // The anchor check comes first, so someone who is both anchor and manager is sent as
            // "broadcaster".
            val operatorName = if (isAnchor) "broadcaster" else "admin"
            if (open) {
                //打开麦克风
                partyViewModel.setSeatConfigAllowMic(
                    liveRoomId = roomId,
                    seatNo = seatNo,
                    allowMic = true,
                    operator = operatorName,
                )
            } else {
                //关闭麦克风
                partyViewModel.setSeatConfigAllowMic(roomId, seatNo, false, operator = operatorName)
            }
        }

        /**
         * Works like onClickMic, but also passes the seat's account as member.
         */
        private fun onClickCamera(open: Boolean) {
            if (!isAnchor && !isRoomManager) {
                return
            }
            val operatorName = if (isAnchor) "broadcaster" else "admin"
            if (open) {
                //打开摄像头
                partyViewModel.setSeatConfigAllowCamera(
                    liveRoomId = roomId,
                    seatNo = seatNo,
                    allowCamera = true,
                    member = account,
                    operator = operatorName,
                )
            } else {
                //关闭摄像头
                partyViewModel.setSeatConfigAllowCamera(
                    liveRoomId = roomId,
                    seatNo = seatNo,
                    allowCamera = false,
                    member = account,
                    operator = operatorName,
                )
            }
        }
    }

    companion object {
        private const val TAG = "PartySeatActionDialog"

        /**
         * 弹窗确认下麦
         */
        fun showDisconnectDialog(
            context: Context,
            roomId: Int,
            seatNo: Int,
            partyViewModel: PartyModeViewModel,
            account: AccountItem?,
            myRole: RoomRole2,
            isRoomManager: Boolean = false,
        ) {
            val title: String = getString(R.string.live2_party_streamer_disconnet_seat_title)
            // The when has no else branch, so Streamer and Audience are all the RoomRole2 values.
            // Each case picks the dialog text, with {nickname} filled from the account or left
            // blank when the account is null.
            val content = when (myRole) {
                RoomRole2.Streamer -> {
                    getString2(
                        R.string.live2_party_streamer_disconnet_seat_content,
                        "{nickname}" to (account?.nickname ?: "")
                    )
                }
                RoomRole2.Audience -> {
                    if (isRoomManager) {
                        getString2(
                            R.string.live2_party_manager_disconnet_seat_content,
                            "{nickname}" to (account?.nickname ?: "")
                        )
                    } else {
                        // A plain audience member gets no dialog; the attempt is only logged.
                        LogManager.d(TAG) { "showDisconnectDialog: myRole=$myRole, isRoomManager=$isRoomManager, 普通观众无操作权限" }
                        return
                    }
                }
            }

            // The disconnect request is sent only from the confirm callback, so choosing cancel or
            // dismissing the dialog leaves the seat as it is.
            DorbetiaDialog.Builder(
                context, title, content, null,
                getString(R.string.live_confirm),
                getString(R.string.live_cancel),
                callback = object : DorbetiaDialog.SingleButtonCallback {
                    override fun onClick(dialog: DorbetiaDialog, which: DialogAction) {
                        // Sends the room, the seat number and the nickname, using a blank name
                        // when the account is null.
                        partyViewModel.setSeatDisconnect(
                            roomId,
                            seatNo,
                            account?.nickname ?: ""
                        )
                    }
                },
                contentGravity = 1,
            ).show()
        }
    }
}
