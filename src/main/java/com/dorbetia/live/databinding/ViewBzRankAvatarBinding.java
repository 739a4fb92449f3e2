/*
 * Wraps the view_bz_rank_avatar layout: a FrameLayout root holding a nested FrameLayout, three
 * ImageViews and a GifImageView. Both inflate overloads produce the root and pass it to bind. bind
 * finds the five children in order and stops at the first one that is absent. The private
 * constructor only runs once every lookup has returned a view.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.R;

import pl.droidsonroids.gif.GifImageView;

public final class ViewBzRankAvatarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flLiving;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivAvatarCrown;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final GifImageView ivLivingHotGif;

  private ViewBzRankAvatarBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flLiving,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivAvatarCrown, @NonNull ImageView ivIcon,
      @NonNull GifImageView ivLivingHotGif) {
    this.rootView = rootView;
    this.flLiving = flLiving;
    this.ivAvatar = ivAvatar;
    this.ivAvatarCrown = ivAvatarCrown;
    this.ivIcon = ivIcon;
    this.ivLivingHotGif = ivLivingHotGif;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBzRankAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBzRankAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added below only on request, so the return value is
    // always the layout's own FrameLayout root.
    View root = inflater.inflate(R.layout.view_bz_rank_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBzRankAvatarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if fl_living and iv_avatar exist but iv_avatar_crown does not, id is left at
    // R.id.iv_avatar_crown and iv_icon is never searched.
    missingId: {
      id = R.id.fl_living;
      FrameLayout flLiving = ViewBindings.findChildViewById(rootView, id);
      if (flLiving == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar_crown;
      ImageView ivAvatarCrown = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarCrown == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_living_hot_gif;
      // findChildViewById is generic, so the cast to GifImageView happens at this assignment. A
      // view of another class at this id throws ClassCastException here rather than returning
      // null.
      GifImageView ivLivingHotGif = ViewBindings.findChildViewById(rootView, id);
      if (ivLivingHotGif == null) {
        break missingId;
      }

      // The root cast comes after all child lookups, so an unexpected root type is reported only
      // when every child is present.
      return new ViewBzRankAvatarBinding((FrameLayout) rootView, flLiving, ivAvatar, ivAvatarCrown,
          ivIcon, ivLivingHotGif);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown before any binding object exists, so callers never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
