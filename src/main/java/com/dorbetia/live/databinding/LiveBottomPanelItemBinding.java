/*
 * Binds the live_bottom_panel_item layout: a LinearLayout root containing an SVGAImageView
 * iv_task, a FontTextView tv_name and a plain View view_task_red_point. inflate builds the tree,
 * and bind looks up the three children in that order. bind throws on the first absent one, so a
 * returned holder has every field set.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;
import com.dorbetia.live.base.widget.FontTextView;
import com.opensource.svgaplayer.SVGAImageView;

public final class LiveBottomPanelItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SVGAImageView ivTask;

  @NonNull
  public final FontTextView tvName;

  /**
   * Declared as plain View, so the lookup accepts any view class carrying this id.
   */
  @NonNull
  public final View viewTaskRedPoint;

  private LiveBottomPanelItemBinding(@NonNull LinearLayout rootView, @NonNull SVGAImageView ivTask, @NonNull FontTextView tvName, @NonNull View viewTaskRedPoint) {
    this.rootView = rootView;
    this.ivTask = ivTask;
    this.tvName = tvName;
    this.viewTaskRedPoint = viewTaskRedPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveBottomPanelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveBottomPanelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for LayoutParams during inflation. addView attaches afterwards and
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.live_bottom_panel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveBottomPanelItemBinding bind(@NonNull View rootView) {
    int id;
    // For example, a tree with iv_task but without tv_name breaks here with id equal to
    // R.id.tv_name, and view_task_red_point is not searched.
    missingId: {
      id = R.id.iv_task;
      SVGAImageView ivTask = ViewBindings.findChildViewById(rootView, id);
      if (ivTask == null) {
        break missingId;
      }
      id = R.id.tv_name;
      FontTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.view_task_red_point;
      View viewTaskRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (viewTaskRedPoint == null) {
        break missingId;
      }
      // The cast requires a LinearLayout root.
      return new LiveBottomPanelItemBinding((LinearLayout) rootView, ivTask, tvName, viewTaskRedPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
