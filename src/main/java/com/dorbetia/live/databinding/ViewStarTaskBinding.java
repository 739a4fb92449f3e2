/*
 * Binds the view_star_task layout's six child views to typed fields, so callers use them without
 * further lookups. The inflate overloads build the layout and hand its root to bind. bind finds
 * each required child by id in a fixed order and throws if any is absent, naming that id. The root
 * must be a FrameLayout because bind casts it.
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
import com.dorbetia.live.base.widget.FontTextView;
import com.dorbetia.live.base.widget.animview.svga.BZSvgaImageView;
import pl.droidsonroids.gif.GifImageView;

public final class ViewStarTaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BZSvgaImageView ivLevel;

  @NonNull
  public final FontTextView tvLevel;

  @NonNull
  public final BZSvgaImageView ivTask;

  @NonNull
  public final FontTextView tvTask;

  @NonNull
  public final GifImageView ivDone;

  @NonNull
  public final ImageView ivLevelUp;

  private ViewStarTaskBinding(@NonNull FrameLayout rootView, @NonNull BZSvgaImageView ivLevel, @NonNull FontTextView tvLevel, @NonNull BZSvgaImageView ivTask, @NonNull FontTextView tvTask, @NonNull GifImageView ivDone, @NonNull ImageView ivLevelUp) {
    this.rootView = rootView;
    this.ivLevel = ivLevel;
    this.tvLevel = tvLevel;
    this.ivTask = ivTask;
    this.tvTask = tvTask;
    this.ivDone = ivDone;
    this.ivLevelUp = ivLevelUp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStarTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStarTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by hand; passing attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.view_star_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStarTaskBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view's id, so
    // the one error path below can report it; for example, a missing tv_task leaves id as
    // R.id.tv_task.
    missingId: {
      id = R.id.iv_level;
      BZSvgaImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }
      id = R.id.tv_level;
      FontTextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }
      id = R.id.iv_task;
      BZSvgaImageView ivTask = ViewBindings.findChildViewById(rootView, id);
      if (ivTask == null) {
        break missingId;
      }
      id = R.id.tv_task;
      FontTextView tvTask = ViewBindings.findChildViewById(rootView, id);
      if (tvTask == null) {
        break missingId;
      }
      id = R.id.iv_done;
      GifImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }
      id = R.id.iv_level_up;
      ImageView ivLevelUp = ViewBindings.findChildViewById(rootView, id);
      if (ivLevelUp == null) {
        break missingId;
      }
      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new ViewStarTaskBinding((FrameLayout) rootView, ivLevel, tvLevel, ivTask, tvTask, ivDone, ivLevelUp);
    }
    // getResourceName gives the full package:type/entry name of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
