/*
 * Binds the layout inflated below: a FrameLayout root with a TextureView link_view, four
 * ImageViews (waiting_img, live_close_link, status_img, icon_speak), a TextView nick_name_tv, a
 * BzRankAvatarView bziv_avatar, and two plain Views, mask and waiting_mask. Every type is written
 * fully qualified instead of imported, which changes nothing at run time. inflate produces the
 * tree, and bind resolves all nine children in field order, returning a holder only when each one
 * exists.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;

public final class LinkZegoStreamViewBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.view.TextureView linkView;

  @NonNull
  public final android.widget.ImageView waitingImg;

  @NonNull
  public final android.widget.TextView nickNameTv;

  @NonNull
  public final android.widget.ImageView liveCloseLink;

  @NonNull
  public final com.dorbetia.live.widget.BzRankAvatarView bzivAvatar;

  @NonNull
  public final android.widget.ImageView statusImg;

  /**
   * Typed as plain View, so any view class carrying the id mask satisfies the lookup; waiting_mask
   * is the same.
   */
  @NonNull
  public final android.view.View mask;

  @NonNull
  public final android.view.View waitingMask;

  @NonNull
  public final android.widget.ImageView iconSpeak;

  private LinkZegoStreamViewBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.view.TextureView linkView, @NonNull android.widget.ImageView waitingImg, @NonNull android.widget.TextView nickNameTv, @NonNull android.widget.ImageView liveCloseLink, @NonNull com.dorbetia.live.widget.BzRankAvatarView bzivAvatar, @NonNull android.widget.ImageView statusImg, @NonNull android.view.View mask, @NonNull android.view.View waitingMask, @NonNull android.widget.ImageView iconSpeak) {
    this.rootView = rootView;
    this.linkView = linkView;
    this.waitingImg = waitingImg;
    this.nickNameTv = nickNameTv;
    this.liveCloseLink = liveCloseLink;
    this.bzivAvatar = bzivAvatar;
    this.statusImg = statusImg;
    this.mask = mask;
    this.waitingMask = waitingMask;
    this.iconSpeak = iconSpeak;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkZegoStreamViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and without container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkZegoStreamViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means parent only supplies LayoutParams. Attachment happens in addView,
    // which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.link_zego_stream_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkZegoStreamViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id and searches the tree under rootView, and the first null breaks out
    // with id still naming it. For example, if status_img is absent, the five earlier views were
    // found, mask, waiting_mask and icon_speak are never searched, and the message names
    // status_img.
    missingId: {
      id = R.id.link_view;
      android.view.TextureView linkView = ViewBindings.findChildViewById(rootView, id);
      if (linkView == null) {
        break missingId;
      }
      id = R.id.waiting_img;
      android.widget.ImageView waitingImg = ViewBindings.findChildViewById(rootView, id);
      if (waitingImg == null) {
        break missingId;
      }
      id = R.id.nick_name_tv;
      android.widget.TextView nickNameTv = ViewBindings.findChildViewById(rootView, id);
      if (nickNameTv == null) {
        break missingId;
      }
      id = R.id.live_close_link;
      android.widget.ImageView liveCloseLink = ViewBindings.findChildViewById(rootView, id);
      if (liveCloseLink == null) {
        break missingId;
      }
      id = R.id.bziv_avatar;
      com.dorbetia.live.widget.BzRankAvatarView bzivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (bzivAvatar == null) {
        break missingId;
      }
      id = R.id.status_img;
      android.widget.ImageView statusImg = ViewBindings.findChildViewById(rootView, id);
      if (statusImg == null) {
        break missingId;
      }
      id = R.id.mask;
      android.view.View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }
      id = R.id.waiting_mask;
      android.view.View waitingMask = ViewBindings.findChildViewById(rootView, id);
      if (waitingMask == null) {
        break missingId;
      }
      id = R.id.icon_speak;
      android.widget.ImageView iconSpeak = ViewBindings.findChildViewById(rootView, id);
      if (iconSpeak == null) {
        break missingId;
      }
      // All nine views were found; the cast demands a FrameLayout root.
      return new LinkZegoStreamViewBinding((android.widget.FrameLayout) rootView, linkView, waitingImg, nickNameTv, liveCloseLink, bzivAvatar, statusImg, mask, waitingMask, iconSpeak);
    }
    // The error text is built from the resource name of the missing id, of the form
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
