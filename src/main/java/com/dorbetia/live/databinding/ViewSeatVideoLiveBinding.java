/*
 * Provides typed references to the views of the view_seat_video_live layout, whose root is a
 * ConstraintLayout. inflate builds the tree and passes its root to bind. bind finds thirteen child
 * views by ID, including a MultiPlayerView and a TextureView, and returns a binding only when
 * every lookup succeeds. The first missing ID stops the process and is reported by resource name
 * in a NullPointerException. The class stores only these final references and adds no behaviour to
 * the views.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.dorbetia.live.party.widget.SeatWaveView;
import com.dorbetia.live.widget.player.MultiPlayerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;

public final class ViewSeatVideoLiveBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that type; a root of another type
   * fails at that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeatWaveView animWave;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivSeatClose;

  @NonNull
  public final ImageView ivSeatMic;

  @NonNull
  public final LinearLayout llSendGift;

  @NonNull
  public final View mark;

  @NonNull
  public final TextView tvGiftCount;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final View viewPlaceholder;

  @NonNull
  public final MultiPlayerView viewPlayer;

  @NonNull
  public final TextureView viewTexture;

  @NonNull
  public final FrameLayout viewTextureLayout;

  /**
   * Only bind invokes this, after confirming that each of the thirteen views exists, so every
   * public field is non-null.
   */
  private ViewSeatVideoLiveBinding(@NonNull ConstraintLayout rootView, @NonNull SeatWaveView animWave, @NonNull ImageView ivAvatar, @NonNull ImageView ivBackground, @NonNull ImageView ivSeatClose, @NonNull ImageView ivSeatMic, @NonNull LinearLayout llSendGift, @NonNull View mark, @NonNull TextView tvGiftCount, @NonNull TextView tvNickname, @NonNull View viewPlaceholder, @NonNull MultiPlayerView viewPlayer, @NonNull TextureView viewTexture, @NonNull FrameLayout viewTextureLayout) {
    this.rootView = rootView;
    this.animWave = animWave;
    this.ivAvatar = ivAvatar;
    this.ivBackground = ivBackground;
    this.ivSeatClose = ivSeatClose;
    this.ivSeatMic = ivSeatMic;
    this.llSendGift = llSendGift;
    this.mark = mark;
    this.tvGiftCount = tvGiftCount;
    this.tvNickname = tvNickname;
    this.viewPlaceholder = viewPlaceholder;
    this.viewPlayer = viewPlayer;
    this.viewTexture = viewTexture;
    this.viewTextureLayout = viewTextureLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSeatVideoLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the returned root is detached and the caller must add it to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSeatVideoLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done by addView so that inflate
    // keeps returning the layout root rather than the parent.
    View root = inflater.inflate(R.layout.view_seat_video_live, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSeatVideoLiveBinding bind(@NonNull View rootView) {
    // Overwritten before each lookup, so the error path below can report the ID being searched
    // when a lookup failed.
    int id;
    missingId: {
      // Lookups follow the constructor's parameter order; when several views are missing, only the
      // first in this order is named.
      id = R.id.anim_wave;
      SeatWaveView animWave = ViewBindings.findChildViewById(rootView, id);
      if (animWave == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_seat_close;
      ImageView ivSeatClose = ViewBindings.findChildViewById(rootView, id);
      if (ivSeatClose == null) {
        break missingId;
      }

      id = R.id.iv_seat_mic;
      ImageView ivSeatMic = ViewBindings.findChildViewById(rootView, id);
      if (ivSeatMic == null) {
        break missingId;
      }

      id = R.id.ll_send_gift;
      LinearLayout llSendGift = ViewBindings.findChildViewById(rootView, id);
      if (llSendGift == null) {
        break missingId;
      }

      id = R.id.mark;
      View mark = ViewBindings.findChildViewById(rootView, id);
      if (mark == null) {
        break missingId;
      }

      id = R.id.tv_gift_count;
      TextView tvGiftCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftCount == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.view_placeholder;
      View viewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewPlaceholder == null) {
        break missingId;
      }

      id = R.id.view_player;
      MultiPlayerView viewPlayer = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayer == null) {
        break missingId;
      }

      // A TextureView must sit under this ID; any other class makes the assignment throw
      // ClassCastException instead of the missing-view error.
      id = R.id.view_texture;
      TextureView viewTexture = ViewBindings.findChildViewById(rootView, id);
      if (viewTexture == null) {
        break missingId;
      }

      id = R.id.view_texture_layout;
      FrameLayout viewTextureLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewTextureLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, even after all thirteen
      // children were found.
      return new ViewSeatVideoLiveBinding((ConstraintLayout) rootView, animWave, ivAvatar, ivBackground, ivSeatClose, ivSeatMic, llSendGift, mark, tvGiftCount, tvNickname, viewPlaceholder, viewPlayer, viewTexture, viewTextureLayout);
    }
    // Reached only via break. For example, if anim_wave through view_player are found but
    // view_texture is not, id equals R.id.view_texture and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
