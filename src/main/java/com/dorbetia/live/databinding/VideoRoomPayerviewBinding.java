/*
 * Binds the video_room_payerview layout, rooted in a RelativeLayout, to typed fields for its
 * player view, cover image and mask, loading view, a LinearLayout and two text views. inflate
 * builds the hierarchy and hands it to bind, which resolves the seven children by id in a fixed
 * order. bind constructs the binding only when all seven are found. An instance holds nothing but
 * these references and the root.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.R;
import com.dorbetia.live.base.design.widget.LiveLoadingView;
import com.dorbetia.live.base.widget.FontTextView;
import com.dorbetia.live.widget.exoplayer.BZExoplayerView;

public final class VideoRoomPayerviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BZExoplayerView exoPlayerView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final View ivCoverMask;

  @NonNull
  public final LiveLoadingView ivLoading;

  @NonNull
  public final LinearLayout layoutStreamerAfk0;

  @NonNull
  public final TextView tvDebugName;

  @NonNull
  public final FontTextView tvRoomStatus;

  private VideoRoomPayerviewBinding(@NonNull RelativeLayout rootView,
      @NonNull BZExoplayerView exoPlayerView, @NonNull ImageView ivCover,
      @NonNull View ivCoverMask, @NonNull LiveLoadingView ivLoading,
      @NonNull LinearLayout layoutStreamerAfk0, @NonNull TextView tvDebugName,
      @NonNull FontTextView tvRoomStatus) {
    this.rootView = rootView;
    this.exoPlayerView = exoPlayerView;
    this.ivCover = ivCover;
    this.ivCoverMask = ivCoverMask;
    this.ivLoading = ivLoading;
    this.layoutStreamerAfk0 = layoutStreamerAfk0;
    this.tvDebugName = tvDebugName;
    this.tvRoomStatus = tvRoomStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoRoomPayerviewBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null here, so the layout root's layout_ attributes produce no layout params
    // until the view is added to a parent elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoRoomPayerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_room_payerview, parent, false);
    // When this is true, parent must be non-null, as addView is called on it directly; the new
    // root is appended as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoRoomPayerviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Success returns from inside the block. Falling out of it through a break is the only way to
    // reach the error code below, and id then names the child that was not found.
    missingId: {
      id = R.id.exoPlayerView;
      // ViewBindings.findChildViewById searches the root's descendants for this id and yields null
      // when none matches, which the check below turns into a break.
      BZExoplayerView exoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayerView == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_cover_mask;
      View ivCoverMask = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverMask == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      LiveLoadingView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.layout_streamer_afk0;
      LinearLayout layoutStreamerAfk0 = ViewBindings.findChildViewById(rootView, id);
      if (layoutStreamerAfk0 == null) {
        break missingId;
      }

      id = R.id.tv_debug_name;
      TextView tvDebugName = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugName == null) {
        break missingId;
      }

      id = R.id.tv_room_status;
      FontTextView tvRoomStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomStatus == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all seven lookups succeed, so a root
      // of another type with every child present fails with ClassCastException instead of the
      // missing-view message.
      return new VideoRoomPayerviewBinding((RelativeLayout) rootView, exoPlayerView, ivCover,
          ivCoverMask, ivLoading, layoutStreamerAfk0, tvDebugName, tvRoomStatus);
    }
    // getResourceName gives the id's full name in package:type/entry form, so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
