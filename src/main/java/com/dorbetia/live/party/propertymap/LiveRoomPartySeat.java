/*
 * Holds one seat's state: the account on it, a pending apply or invite, the stream id and pull
 * URL, the mic and camera switches, and the gift value. empty makes a blank seat that has only its
 * number. clear returns a used seat to blank but keeps its number, the seat-level switches, active
 * and allowReceiveGift. The mic and camera state is split into the public seat fields and the
 * member fields, and only the member fields go back to open on clear. The getters for sid and the
 * pull URL turn null into an empty string.
 */
package com.dorbetia.live.party.propertymap;

import com.dorbetia.live.base.bean.room.AccountItem;
import com.dorbetia.live.party.bean.LiveRoomPartySeatApply;
import com.dorbetia.live.party.bean.LiveRoomPartySeatInvite;

/**
 * One seat of the party room, as the room status sends it. Status: 0 empty, 1 applying or
 * inviting, 2 live. A seat is open for mic or camera when both the seat (set by the anchor or a
 * manager) and its member allow it.
 */
public class LiveRoomPartySeat {
    /**
     * No setter; empty sets it, and clear keeps it.
     */
    private int seatNo;
    private int status;
    private AccountItem account;
    private LiveRoomPartySeatApply applying;
    private LiveRoomPartySeatInvite inviting;
    private String sid = "";
    private String audiencePullUrl = "";
    /**
     * Starts true, and clear leaves it as it is.
     */
    private boolean active = true;
    /**
     * Public and written directly, e.g. by LiveRoomParty.updateAllowReceiveGiftToSeats.
     */
    public boolean allowReceiveGift;
    public boolean seatOpenMic = true;
    public boolean seatOpenCamera = true;
    /**
     * Reset to true by clear, so the next member starts with mic and camera both open.
     */
    private boolean memberOpenMic = true;
    private boolean memberOpenCamera = true;
    private int giftValue;

    public static LiveRoomPartySeat empty(int seatNo) {
        LiveRoomPartySeat seat = new LiveRoomPartySeat();
        seat.seatNo = seatNo;
        return seat;
    }

    /** Frees the seat; its number, its seat switches and whether it is in use stay. */
    public void clear() {
        // Only the member-level state is reset here; a seat the anchor muted stays muted for
        // whoever sits next.
        status = 0;
        account = null;
        applying = null;
        inviting = null;
        sid = "";
        audiencePullUrl = "";
        memberOpenMic = true;
        memberOpenCamera = true;
        giftValue = 0;
    }

    public int getSeatNo() { return seatNo; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public AccountItem getAccount() { return account; }

    public void setAccount(AccountItem account) { this.account = account; }

    public LiveRoomPartySeatApply getApplying() { return applying; }

    public void setApplying(LiveRoomPartySeatApply applying) { this.applying = applying; }

    public LiveRoomPartySeatInvite getInviting() { return inviting; }

    public void setInviting(LiveRoomPartySeatInvite inviting) { this.inviting = inviting; }

    /**
     * The setter accepts null, so the getter reads it as an empty string.
     */
    public String getSid() { return sid == null ? "" : sid; }

    public void setSid(String sid) { this.sid = sid; }

    public String getAudiencePullUrl() { return audiencePullUrl == null ? "" : audiencePullUrl; }

    public void setAudiencePullUrl(String audiencePullUrl) { this.audiencePullUrl = audiencePullUrl; }

    public boolean isActive() { return active; }

    public void setActive(boolean active) { this.active = active; }

    /**
     * Needs both status 0 and no account; a seat with status 0 that still holds an account is not
     * empty.
     */
    public boolean isEmpty() { return status == 0 && account == null; }

    public boolean isSeatOpenMic() { return seatOpenMic; }

    public boolean isSeatOpenCamera() { return seatOpenCamera; }

    public boolean isMemberOpenMic() { return memberOpenMic; }

    public void setMemberOpenMic(boolean memberOpenMic) { this.memberOpenMic = memberOpenMic; }

    public boolean isMemberOpenCamera() { return memberOpenCamera; }

    public void setMemberOpenCamera(boolean memberOpenCamera) { this.memberOpenCamera = memberOpenCamera; }

    public int getGiftValue() { return giftValue; }

    public void setGiftValue(int giftValue) { this.giftValue = giftValue; }

    @Override
    public String toString() {
        // The mic and camera entries show seat and member in that order, e.g. "mic=true/false" for
        // an open seat whose member turned the mic off.
        return "Seat{" + seatNo + ", status=" + status + ", account=" + account + ", sid=" + sid
                + ", mic=" + seatOpenMic + "/" + memberOpenMic + ", camera=" + seatOpenCamera + "/"
                + memberOpenCamera + ", active=" + active + "}";
    }
}
