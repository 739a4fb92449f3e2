/*
 * Binds the view_room_player_view layout to final typed fields. Its RelativeLayout root holds a
 * player view, a cover image with a mask view, two loading views, a nested RelativeLayout, two
 * LinearLayouts and three text views. Creation always goes through bind, either directly with an
 * existing root or by way of inflate. bind looks up the eleven children by id in a fixed order and
 * throws on the first one that is absent. The private constructor therefore only receives non-null
 * views, and the instance keeps nothing beyond these references and the root.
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

public final class ViewRoomPlayerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BZExoplayerView exoPlayerView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final View ivCoverMask;

  @NonNull
  public final LiveLoadingView ivLoading0;

  @NonNull
  public final LiveLoadingView ivLoading1;

  @NonNull
  public final RelativeLayout layoutMarginable;

  @NonNull
  public final LinearLayout layoutStreamerAfk0;

  @NonNull
  public final LinearLayout layoutStreamerAfk1;

  @NonNull
  public final TextView tvDebugName;

  @NonNull
  public final FontTextView tvRoomStatus;

  @NonNull
  public final FontTextView tvRoomStatus0;

  /**
   * The argument order here must match the call in bind. Several parameters share a type, such as
   * the two loading views, the two LinearLayouts and the two FontTextViews, so a swap would still
   * compile but wire the wrong views.
   */
  private ViewRoomPlayerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull BZExoplayerView exoPlayerView, @NonNull ImageView ivCover,
      @NonNull View ivCoverMask, @NonNull LiveLoadingView ivLoading0,
      @NonNull LiveLoadingView ivLoading1, @NonNull RelativeLayout layoutMarginable,
      @NonNull LinearLayout layoutStreamerAfk0, @NonNull LinearLayout layoutStreamerAfk1,
      @NonNull TextView tvDebugName, @NonNull FontTextView tvRoomStatus,
      @NonNull FontTextView tvRoomStatus0) {
    this.rootView = rootView;
    this.exoPlayerView = exoPlayerView;
    this.ivCover = ivCover;
    this.ivCoverMask = ivCoverMask;
    this.ivLoading0 = ivLoading0;
    this.ivLoading1 = ivLoading1;
    this.layoutMarginable = layoutMarginable;
    this.layoutStreamerAfk0 = layoutStreamerAfk0;
    this.layoutStreamerAfk1 = layoutStreamerAfk1;
    this.tvDebugName = tvDebugName;
    this.tvRoomStatus = tvRoomStatus;
    this.tvRoomStatus0 = tvRoomStatus0;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoomPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoomPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's root comes back. With true, the inflater would
    // return the parent instead.
    View root = inflater.inflate(R.layout.view_room_player_view, parent, false);
    if (attachToParent) {
      // parent is dereferenced without a check, so callers asking to attach must supply one.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoomPlayerViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if the layout lacks iv_loading1, the first four lookups succeed, id ends at
    // R.id.iv_loading1, and the six lookups after it are skipped.
    missingId: {
      id = R.id.exoPlayerView;
      // The search covers descendants only; the root itself is never matched against an id.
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

      id = R.id.iv_loading0;
      LiveLoadingView ivLoading0 = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading0 == null) {
        break missingId;
      }

      // The two loading views have separate ids and both are required; one alone does not satisfy
      // bind.
      id = R.id.iv_loading1;
      LiveLoadingView ivLoading1 = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading1 == null) {
        break missingId;
      }

      id = R.id.layout_marginable;
      RelativeLayout layoutMarginable = ViewBindings.findChildViewById(rootView, id);
      if (layoutMarginable == null) {
        break missingId;
      }

      id = R.id.layout_streamer_afk0;
      LinearLayout layoutStreamerAfk0 = ViewBindings.findChildViewById(rootView, id);
      if (layoutStreamerAfk0 == null) {
        break missingId;
      }

      id = R.id.layout_streamer_afk1;
      LinearLayout layoutStreamerAfk1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutStreamerAfk1 == null) {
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

      // This id is distinct from tv_room_status above, and each view is bound to its own field.
      id = R.id.tv_room_status_0;
      FontTextView tvRoomStatus0 = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomStatus0 == null) {
        break missingId;
      }

      // The root is cast last, so a non-RelativeLayout root with all eleven children present
      // throws ClassCastException here.
      return new ViewRoomPlayerViewBinding((RelativeLayout) rootView, exoPlayerView, ivCover,
          ivCoverMask, ivLoading0, ivLoading1, layoutMarginable, layoutStreamerAfk0,
          layoutStreamerAfk1, tvDebugName, tvRoomStatus, tvRoomStatus0);
    }
    // The id is turned into its package:type/entry name, so the message shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
