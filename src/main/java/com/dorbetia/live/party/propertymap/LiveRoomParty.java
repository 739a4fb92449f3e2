package com.dorbetia.live.party.propertymap;

import java.util.ArrayList;
import java.util.List;

/**
 * The party state of a live room (part of the room status): whether a party runs, the room's
 * switches and its seats, indexed by seat number.
 */
public class LiveRoomParty {
    public static final int SEAT_COUNT = 6;

    /** 1 while a party runs. */
    private int status;
    public boolean globalOpenCamera = true;
    private boolean allowReceiveGift;
    private List<LiveRoomPartySeat> seats = emptySeats();

    private static List<LiveRoomPartySeat> emptySeats() {
        List<LiveRoomPartySeat> list = new ArrayList<>();
        for (int i = 0; i < SEAT_COUNT; i++) list.add(LiveRoomPartySeat.empty(i));
        return list;
    }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public boolean isPartying() { return status == 1; }

    public boolean isGlobalOpenCamera() { return globalOpenCamera; }

    public boolean isAllowReceiveGift() { return allowReceiveGift; }

    public void setAllowReceiveGift(boolean allowReceiveGift) { this.allowReceiveGift = allowReceiveGift; }

    public List<LiveRoomPartySeat> getSeats() {
        if (seats == null) seats = emptySeats();
        return seats;
    }

    public void setSeats(List<LiveRoomPartySeat> seats) { this.seats = seats; }

    /** The seat with that number, or an empty one where the room has none. */
    public LiveRoomPartySeat getSeat(int seatNo) {
        List<LiveRoomPartySeat> list = getSeats();
        return seatNo >= 0 && seatNo < list.size() ? list.get(seatNo) : LiveRoomPartySeat.empty(seatNo);
    }

    public LiveRoomPartySeat getSeat0() { return getSeat(0); }

    public LiveRoomPartySeat getSeat1() { return getSeat(1); }

    public LiveRoomPartySeat getSeat2() { return getSeat(2); }

    public LiveRoomPartySeat getSeat3() { return getSeat(3); }

    public LiveRoomPartySeat getSeat4() { return getSeat(4); }

    public LiveRoomPartySeat getSeat5() { return getSeat(5); }

    public LiveRoomPartySeat getSeat6() { return getSeat(6); }

    /** Gives every seat the room's gift switch. */
    public void updateAllowReceiveGiftToSeats() {
        for (LiveRoomPartySeat seat : getSeats()) seat.allowReceiveGift = allowReceiveGift;
    }

    public void clearSeat(int seatNo) {
        getSeat(seatNo).clear();
    }

    public int getSeatGiftValue(int seatNo) { return getSeat(seatNo).getGiftValue(); }

    public void setSeatGiftValue(int seatNo, int value) { getSeat(seatNo).setGiftValue(value); }

    /** The number of the seat where that user is live, or -1. */
    public int getSeatIndex(String accountId) {
        for (LiveRoomPartySeat seat : getSeats()) {
            if (seat.getStatus() == 2 && seat.getAccount() != null
                    && seat.getAccount().getAccountId().equals(accountId)) {
                return seat.getSeatNo();
            }
        }
        return -1;
    }

    /** The seat that user is on, applying for or invited to, or null. */
    public LiveRoomPartySeat getSeat(String accountId) {
        for (LiveRoomPartySeat seat : getSeats()) {
            if (seat.getAccount() != null && seat.getAccount().getAccountId().equals(accountId)) return seat;
            if (seat.getApplying() != null && seat.getApplying().getAccount().getAccountId().equals(accountId)) return seat;
            if (seat.getInviting() != null && seat.getInviting().getAccount().getAccountId().equals(accountId)) return seat;
        }
        return null;
    }

    /** Whether that user is live on a seat or applying for one. */
    public boolean isOnSeatOrApplying(String accountId) {
        for (LiveRoomPartySeat seat : getSeats()) {
            if (seat.getStatus() == 0) continue;
            if (seat.getAccount() != null && seat.getAccount().getAccountId().equals(accountId)) return true;
            if (seat.getApplying() != null && seat.getApplying().getAccount().getAccountId().equals(accountId)) {
                return true;
            }
        }
        return false;
    }

    /** Ends the party: every seat empty and in use again. */
    public void reset() {
        status = 0;
        for (LiveRoomPartySeat seat : getSeats()) {
            seat.clear();
            seat.setActive(true);
        }
    }
}
