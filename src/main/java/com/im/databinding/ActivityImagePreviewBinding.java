/*
 * Holds typed references to the views of the activity_image_preview layout. inflate builds the
 * layout and hands its root to bind, which finds each required child by id. bind then either
 * returns a binding over all of them or throws, naming the first id it could not find.
 */
package com.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.base.widget.CircularProgressView;
import com.dorbetia.live.base.widget.FontTextView;
import com.im.R;

/**
 * 图片预览
 */
public final class ActivityImagePreviewBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts it to ConstraintLayout, so a
   * layout with another root type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final FrameLayout defaultBg;

  @NonNull
  public final ImageView imageShowview;

  @NonNull
  public final CircularProgressView progressCircular;

  @NonNull
  public final FontTextView progressText;

  @NonNull
  public final View viewTopLine;

  private ActivityImagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull FrameLayout defaultBg,
      @NonNull ImageView imageShowview, @NonNull CircularProgressView progressCircular,
      @NonNull FontTextView progressText, @NonNull View viewTopLine) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.defaultBg = defaultBg;
    this.imageShowview = imageShowview;
    this.progressCircular = progressCircular;
    this.progressText = progressText;
    this.viewTopLine = viewTopLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build the root's layout
    // parameters, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent still lets the inflater build layout parameters for the root, but attaching
    // is done below so bind always receives the inflated root rather than the parent; with
    // attachToParent true, a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagePreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before looking it up, so breaking out of this block leaves id set to
    // the first view that was missing, which the code after the block reports.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.default_bg;
      FrameLayout defaultBg = ViewBindings.findChildViewById(rootView, id);
      if (defaultBg == null) {
        break missingId;
      }

      id = R.id.image_showview;
      ImageView imageShowview = ViewBindings.findChildViewById(rootView, id);
      if (imageShowview == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      CircularProgressView progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.progress_text;
      FontTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.view_top_line;
      View viewTopLine = ViewBindings.findChildViewById(rootView, id);
      if (viewTopLine == null) {
        break missingId;
      }

      // Reached only when all six lookups have found their views.
      return new ActivityImagePreviewBinding((ConstraintLayout) rootView, backBtn, defaultBg,
          imageShowview, progressCircular, progressText, viewTopLine);
    }
    // getResourceName turns the numeric id into its resource name, so the exception message names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
