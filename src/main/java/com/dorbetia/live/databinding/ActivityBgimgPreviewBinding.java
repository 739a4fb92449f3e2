/*
 * Holds typed references to the views of the activity_bgimg_preview layout, so callers skip
 * repeated ID lookups. Both inflate overloads end in bind, which finds six child views under the
 * root by ID and builds an immutable instance through the private constructor. The root must be a
 * ConstraintLayout because bind casts it. A missing child stops construction with a
 * NullPointerException naming that ID. Callers take getRoot as the view to display and use the
 * public fields to reach each child.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.R;
import com.dorbetia.live.base.widget.FontTextView;

public final class ActivityBgimgPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView bgimgView;

  @NonNull
  public final FontTextView changeImg;

  @NonNull
  public final FontTextView checkStateComment;

  @NonNull
  public final FontTextView verifyingYv;

  @NonNull
  public final View viewTopLine;

  private ActivityBgimgPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull ImageView bgimgView, @NonNull FontTextView changeImg,
      @NonNull FontTextView checkStateComment, @NonNull FontTextView verifyingYv,
      @NonNull View viewTopLine) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.bgimgView = bgimgView;
    this.changeImg = changeImg;
    this.checkStateComment = checkStateComment;
    this.verifyingYv = verifyingYv;
    this.viewTopLine = viewTopLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBgimgPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach request, so the root gets no parent LayoutParams until the
    // caller places it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBgimgPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach forced to false, so the root takes LayoutParams from parent when one is
    // given but stays detached. Attaching is left to addView below, and bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_bgimg_preview, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature, but attachToParent true with a null parent throws
      // here; the one-argument overload avoids this by passing null and false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBgimgPreviewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // Each null check breaks out of this labeled block with id still holding the ID just tried, so
    // the code after the block knows which view was absent. Reaching the return means all six
    // lookups succeeded.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bgimg_view;
      ImageView bgimgView = ViewBindings.findChildViewById(rootView, id);
      if (bgimgView == null) {
        break missingId;
      }

      id = R.id.change_img;
      FontTextView changeImg = ViewBindings.findChildViewById(rootView, id);
      if (changeImg == null) {
        break missingId;
      }

      id = R.id.check_state_comment;
      FontTextView checkStateComment = ViewBindings.findChildViewById(rootView, id);
      if (checkStateComment == null) {
        break missingId;
      }

      id = R.id.verifying_yv;
      FontTextView verifyingYv = ViewBindings.findChildViewById(rootView, id);
      if (verifyingYv == null) {
        break missingId;
      }

      id = R.id.view_top_line;
      View viewTopLine = ViewBindings.findChildViewById(rootView, id);
      if (viewTopLine == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ActivityBgimgPreviewBinding((ConstraintLayout) rootView, backBtn, bgimgView,
          changeImg, checkStateComment, verifyingYv, viewTopLine);
    }
    // getResourceName turns the numeric ID into its package:type/entry form. For example, if
    // verifying_yv is absent, the message ends with id/verifying_yv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
