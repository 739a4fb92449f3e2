/*
 * Builds a typed holder for the level_view layout, whose root is a BubbleLayout, and exposes its
 * required child views as final fields. Callers either inflate the layout through one of the two
 * inflate overloads or pass an already inflated root to bind. Both routes end in bind, which looks
 * up each child by id and only then calls the private constructor. A missing child stops binding
 * with an exception that names the id, so a returned binding never holds a null view.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.R;
import com.dorbetia.live.base.widget.BubbleLayout;
import com.dorbetia.live.base.widget.FontTextView;

public final class LevelViewBinding implements ViewBinding {
  @NonNull
  private final BubbleLayout rootView;

  /**
   * This is the same object as the root view, because bind casts the root itself instead of
   * searching for a child, so this field and getRoot return one BubbleLayout.
   */
  @NonNull
  public final BubbleLayout bubble;

  @NonNull
  public final FrameLayout flLevelContainer;

  @NonNull
  public final FontTextView tvLevelDesc;

  @NonNull
  public final FontTextView tvLevelHeart;

  @NonNull
  public final FontTextView tvLevelJewel;

  @NonNull
  public final TextView tvLevelLeft;

  @NonNull
  public final TextView tvLevelRight;

  @NonNull
  public final FontTextView tvTitle;

  @NonNull
  public final View viewLevelProgress;

  private LevelViewBinding(@NonNull BubbleLayout rootView, @NonNull BubbleLayout bubble,
      @NonNull FrameLayout flLevelContainer, @NonNull FontTextView tvLevelDesc,
      @NonNull FontTextView tvLevelHeart, @NonNull FontTextView tvLevelJewel,
      @NonNull TextView tvLevelLeft, @NonNull TextView tvLevelRight,
      @NonNull FontTextView tvTitle, @NonNull View viewLevelProgress) {
    this.rootView = rootView;
    this.bubble = bubble;
    this.flLevelContainer = flLevelContainer;
    this.tvLevelDesc = tvLevelDesc;
    this.tvLevelHeart = tvLevelHeart;
    this.tvLevelJewel = tvLevelJewel;
    this.tvLevelLeft = tvLevelLeft;
    this.tvLevelRight = tvLevelRight;
    this.tvTitle = tvTitle;
    this.viewLevelProgress = viewLevelProgress;
  }

  @Override
  @NonNull
  public BubbleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LevelViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LevelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always inflates with attachToRoot false, even when attaching is requested. The parent,
    // if given, only supplies layout params here. The view is added by hand below so that the
    // layout's own root comes back, not the parent.
    View root = inflater.inflate(R.layout.level_view, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LevelViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if tv_level_heart is absent, the container and desc lookups have already
    // succeeded, id holds R.id.tv_level_heart, and the four later ids are never tried.
    missingId: {
      // The root is cast before any lookup, so a root that is not a BubbleLayout fails here with
      // ClassCastException rather than with the missing-view message.
      BubbleLayout bubble = (BubbleLayout) rootView;

      id = R.id.fl_level_container;
      FrameLayout flLevelContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLevelContainer == null) {
        break missingId;
      }

      id = R.id.tv_level_desc;
      FontTextView tvLevelDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelDesc == null) {
        break missingId;
      }

      id = R.id.tv_level_heart;
      FontTextView tvLevelHeart = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelHeart == null) {
        break missingId;
      }

      id = R.id.tv_level_jewel;
      FontTextView tvLevelJewel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelJewel == null) {
        break missingId;
      }

      id = R.id.tv_level_left;
      TextView tvLevelLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelLeft == null) {
        break missingId;
      }

      id = R.id.tv_level_right;
      TextView tvLevelRight = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      FontTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_level_progress;
      View viewLevelProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewLevelProgress == null) {
        break missingId;
      }

      return new LevelViewBinding((BubbleLayout) rootView, bubble, flLevelContainer, tvLevelDesc,
          tvLevelHeart, tvLevelJewel, tvLevelLeft, tvLevelRight, tvTitle, viewLevelProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
