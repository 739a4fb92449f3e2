/*
 * Base class for the party room's role managers. The socket callbacks and lifecycle hooks are
 * empty, so each subclass overrides only what its role handles, while this class owns the
 * publishing state. startPreview chooses between the camera on a view and the avatar image,
 * startPush sets up the shared push holder and publishes, and stopPush undoes that once. openAudio
 * is applied to the stream when startPush runs. setOpenCamera changes the pushed video only while
 * a push is running. Film rooms publish with the FILM type and all other rooms with PARTY.
 */
package com.dorbetia.live.party;

import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dorbetia.live.base.utils.L;
import com.dorbetia.live.dao.RoomStatusDAO;
import com.dorbetia.live.fragment.LiveDetailFragment;
import com.dorbetia.live.party.bean.LiveRomPartySeatUIModel;
import com.dorbetia.live.party.bean.socket.PartyApply;
import com.dorbetia.live.party.bean.socket.PartyApplyCancel;
import com.dorbetia.live.party.bean.socket.PartyApplyResponse;
import com.dorbetia.live.party.bean.socket.PartyApplyTimeout;
import com.dorbetia.live.party.bean.socket.PartyInvite;
import com.dorbetia.live.party.bean.socket.PartyInviteCancel;
import com.dorbetia.live.party.bean.socket.PartyInviteResponse;
import com.dorbetia.live.party.bean.socket.PartyInviteTimeout;
import com.dorbetia.live.party.bean.socket.PartyMemberLeaveSeat;
import com.dorbetia.live.party.bean.socket.PartySeatDisconnet;
import com.dorbetia.live.party.bean.socket.SeatConfigAllow;
import com.dorbetia.live.party.viewmodel.PartyModeViewModel;
import com.dorbetia.live.push.LivePushHolder;
import com.dorbetia.live.push.base.IPushHelper;
import com.dorbetia.live.push.base.PublishInfo;
import com.dorbetia.live.push.base.bean.PublishType;

import java.util.HashMap;

/**
 * The party room's part of the live room, for the anchor or an audience member: it gets the
 * party's socket messages and publishes the local user's seat (mic, camera or the avatar image
 * while the camera is off) through the push engine.
 */
public abstract class AbsPartyManager {
    private static final String TAG = "AbsPartyManager";

    /** The anchor's count of pending seat applies. */
    public static final MutableLiveData<Integer> applySizeLiveData = new MutableLiveData<>(0);

    @NonNull
    protected final LiveDetailFragment fragment;
    protected final boolean isFilmPush;
    private PartyModeViewModel partyModeViewModel;

    private boolean startPush = false;
    private boolean openAudio = true;
    private boolean openCamera = true;
    @Nullable
    private View preview;
    private String userIconPath = "";
    /**
     * Created once per manager, so every call to getStopPushTask returns the same object and a
     * posted stop can be matched when it is removed.
     */
    private final Runnable stopPushTask = this::stopPush;

    public AbsPartyManager(@NonNull LiveDetailFragment fragment, boolean isFilmPush) {
        this.fragment = fragment;
        this.isFilmPush = isFilmPush;
    }

    @NonNull
    public LiveDetailFragment getFragment() {
        return fragment;
    }

    public boolean isFilmPush() {
        return isFilmPush;
    }

    @NonNull
    public PartyModeViewModel getPartyModeViewModel() {
        // Looked up on first use rather than in the constructor, then cached. It comes from the
        // fragment's own store, so it lasts as long as that fragment does.
        if (partyModeViewModel == null) {
            partyModeViewModel = new ViewModelProvider(fragment).get(PartyModeViewModel.class);
        }
        return partyModeViewModel;
    }

    public void onViewCreated() {}

    public void onViewDestroyed() {}

    public void onStart() {}

    public void onClose() {}

    public void onInvite(@NonNull PartyInvite invite) {}

    public void onInviteCancel(@NonNull PartyInviteCancel inviteCancel) {}

    public void onInviteResponse(@NonNull PartyInviteResponse response) {}

    public void inviteTimeout(@NonNull PartyInviteTimeout inviteTimeout) {}

    public void onApplyResponse(@NonNull PartyApplyResponse response) {}

    public void onApplyOvertime(@NonNull PartyApplyTimeout timeout) {}

    public void onSeatDisconnect(@NonNull PartySeatDisconnet seatDisconnect) {}

    public void onMemberLeaveSeat(@NonNull PartyMemberLeaveSeat leaveSeat) {}

    public void onAudienceApply(@NonNull PartyApply apply) {}

    public void onAudienceApplyCancel(@NonNull PartyApplyCancel partyApplyCancel) {}

    public void onSeatConfigAllowMic(@NonNull SeatConfigAllow config) {}

    public void onSeatConfigAllowCamera(@NonNull SeatConfigAllow config) {}

    /** The local user's seat changed (null: no longer seated). */
    public void onSelfOnSeat(@Nullable LiveRomPartySeatUIModel model) {}

    /** Forgets the pending state of an apply or an invite. */
    public void clear() {}

    public boolean isFilmRoom() {
        // A room counts as film when this manager pushes as film or when the room status says
        // film; a status that has not arrived, or a null flag, counts as not film.
        return isFilmPush || Boolean.TRUE.equals(filmValue());
    }

    @Nullable
    private Boolean filmValue() {
        com.dorbetia.live.bean.propertymap.RoomStatus status =
                RoomStatusDAO.getInstance(fragment.getRoomId()).getFilmLiveData().getValue();
        return status == null ? null : status.isFilm();
    }

    public boolean isOrientationLand() {
        return fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isStartPush() {
        return startPush;
    }

    /** The push stop that a lost seat schedules (and a regained one cancels). */
    @NonNull
    public Runnable getStopPushTask() {
        return stopPushTask;
    }

    public boolean isOpenAudio() {
        return openAudio;
    }

    public void setOpenAudio(boolean openAudio) {
        this.openAudio = openAudio;
    }

    public boolean isOpenCamera() {
        return openCamera;
    }

    /** Publishes the camera or not; without it the avatar image stands in for the video. */
    public void setOpenCamera(boolean openCamera) {
        this.openCamera = openCamera;
        // Before startPush the flag is only stored; while a push runs, video publishing is muted
        // or unmuted at once.
        if (startPush) LivePushHolder.INSTANCE.muteVideoPublish(!openCamera);
    }

    /** The local file of the user's avatar, published while the camera is off. */
    public void setUserIconPath(@NonNull String path) {
        this.userIconPath = path;
    }

    @NonNull
    public String getUserIconPath() {
        return userIconPath;
    }

    @Nullable
    public View getPreview() {
        return preview;
    }

    /** Shows the camera on [view]; with none, the avatar image is published instead. */
    public void startPreview(@Nullable View view) {
        preview = view;
        PublishType type = isFilmRoom() ? PublishType.FILM : PublishType.PARTY;
        if (view != null) {
            LivePushHolder.INSTANCE.startPreview(view, type);
        } else {
            LivePushHolder.INSTANCE.stopPreview();
            if (!userIconPath.isEmpty()) {
                LivePushHolder.INSTANCE.startPreview(fragment.requireContext(), userIconPath, type);
            }
        }
    }

    /** Publishes the local user's seat as [sid] to [pushUrl]. */
    public void startPush(int roomId, @NonNull String sid, @NonNull String pushUrl) {
        L.info(TAG, "startPush, roomId=" + roomId + ", sid=" + sid);
        // The steps run in order: set up the holder, switch the audio device mode, mark the push
        // started, then publish. The audio mute comes after startPublish, so the current openAudio
        // choice applies to the new stream.
        LivePushHolder.INSTANCE.init(fragment.requireContext(), "party");
        LivePushHolder.INSTANCE.setAudioDeviceMode(true);
        startPush = true;
        LivePushHolder.INSTANCE.startPublish(new PublishInfo(roomId, pushUrl, sid, ""),
                isFilmRoom() ? PublishType.FILM : PublishType.PARTY, new IPushHelper.PushCallback() {
                    @Override
                    public void onPublishStateUpdate(int stateCode, @Nullable String streamID, @Nullable HashMap<String, Object> streamInfo) {
                        L.info(TAG, "publish state " + stateCode + " of " + streamID);
                    }

                    @Override
                    public void onUpdatePublishTargetState(int errCode, @Nullable String streamID) {}

                    @Override
                    public void addPublishTargetFailed() {}
                });
        LivePushHolder.INSTANCE.muteAudioPublish(!openAudio);
    }

    public void stopPush() {
        // Only the first call after a startPush stops publishing and restores the audio device
        // mode; later calls return here. The preview is also cleared, so getPreview then returns
        // null.
        if (!startPush) return;
        L.info(TAG, "stopPush");
        startPush = false;
        preview = null;
        LivePushHolder.INSTANCE.stopPublish(true);
        LivePushHolder.INSTANCE.setAudioDeviceMode(false);
    }
}
