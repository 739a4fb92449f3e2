/*
 * Gives typed access to the guide dialog layout: a GuideMaskView, an outer content column, an
 * arrow image, an inner content frame and a text view. inflate creates the layout and hands its
 * root to bind. bind finds the five children by id in a fixed order. It returns a binding only if
 * all five exist. Otherwise it throws with the resource name of the first id that was missing.
 */
package com.dorbetia.live.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.base.R;
import com.dorbetia.live.base.zpbaseui.widget.GuideMaskView;

public final class DialogCommonGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GuideMaskView maskView;

  @NonNull
  public final LinearLayout layoutContentOuter;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final TextView tvContent;

  private DialogCommonGuideBinding(@NonNull FrameLayout rootView, @NonNull GuideMaskView maskView, @NonNull LinearLayout layoutContentOuter, @NonNull ImageView ivArrow, @NonNull FrameLayout layoutContent, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.maskView = maskView;
    this.layoutContentOuter = layoutContentOuter;
    this.ivArrow = ivArrow;
    this.layoutContent = layoutContent;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the parent's layout params are applied without adding
    // it. The explicit addView below does the attaching, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_common_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonGuideBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so on a break it still holds the id that failed. For
    // example, if mask_view and layout_content_outer are found but iv_arrow is missing, the later
    // lookups are skipped and the message names iv_arrow.
    missingId: {
      id = R.id.mask_view;
      GuideMaskView maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.layout_content_outer;
      LinearLayout layoutContentOuter = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentOuter == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new DialogCommonGuideBinding((FrameLayout) rootView, maskView, layoutContentOuter, ivArrow, layoutContent, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
