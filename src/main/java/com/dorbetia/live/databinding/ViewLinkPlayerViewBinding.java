/*
 * Holds typed references to the views of the view_link_player_view layout, whose root is a
 * FrameLayout. Both inflate overloads build the view tree and hand its root to bind, the only
 * caller of the private constructor. bind looks up each required child by ID in a fixed order,
 * then either returns a filled binding or throws naming the first ID it could not find. The
 * binding keeps no state beyond the final view references set once at construction.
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

public final class ViewLinkPlayerViewBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final com.dorbetia.live.widget.player.MultiPlayerView playerView;

  @NonNull
  public final android.widget.TextView nickNameTv;

  @NonNull
  public final android.widget.ImageView waitingImg;

  @NonNull
  public final com.dorbetia.live.widget.BzRankAvatarView bzivAvatar;

  @NonNull
  public final android.widget.ImageView statusImg;

  @NonNull
  public final android.view.View mask;

  @NonNull
  public final android.view.View waitingMask;

  /**
   * Only bind calls this, after all seven lookups succeed, so every field is non-null once the
   * object exists.
   */
  private ViewLinkPlayerViewBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.dorbetia.live.widget.player.MultiPlayerView playerView, @NonNull android.widget.TextView nickNameTv, @NonNull android.widget.ImageView waitingImg, @NonNull com.dorbetia.live.widget.BzRankAvatarView bzivAvatar, @NonNull android.widget.ImageView statusImg, @NonNull android.view.View mask, @NonNull android.view.View waitingMask) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.nickNameTv = nickNameTv;
    this.waitingImg = waitingImg;
    this.bzivAvatar = bzivAvatar;
    this.statusImg = statusImg;
    this.mask = mask;
    this.waitingMask = waitingMask;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLinkPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root comes back detached, and the caller
    // must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLinkPlayerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can derive layout params for the root, while attaching
    // is left to addView below; passing true here would make inflate return the parent instead of
    // the layout root.
    View root = inflater.inflate(R.layout.view_link_player_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLinkPlayerViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the failing ID. For example, if player_view is found but nick_name_tv is not, id
    // equals R.id.nick_name_tv when the break runs.
    missingId: {
      id = R.id.player_view;
      com.dorbetia.live.widget.player.MultiPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }
      id = R.id.nick_name_tv;
      android.widget.TextView nickNameTv = ViewBindings.findChildViewById(rootView, id);
      if (nickNameTv == null) {
        break missingId;
      }
      id = R.id.waiting_img;
      android.widget.ImageView waitingImg = ViewBindings.findChildViewById(rootView, id);
      if (waitingImg == null) {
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
      // The cast throws ClassCastException if the root handed to bind is not a FrameLayout, even
      // when every child was found.
      return new ViewLinkPlayerViewBinding((android.widget.FrameLayout) rootView, playerView, nickNameTv, waitingImg, bzivAvatar, statusImg, mask, waitingMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
