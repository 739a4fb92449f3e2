/*
 * Gives typed access to the view_live_account_level_on_rank layout: a LinearLayout root, an
 * ImageView, an inner LinearLayout and a TextView. inflate only produces the root and delegates to
 * bind. bind checks the three children in turn and builds the binding once all are present.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.R;

public final class ViewLiveAccountLevelOnRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final LinearLayout layoutLevel;

  @NonNull
  public final TextView tvAccountLevel;

  private ViewLiveAccountLevelOnRankBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLevel, @NonNull LinearLayout layoutLevel,
      @NonNull TextView tvAccountLevel) {
    this.rootView = rootView;
    this.ivLevel = ivLevel;
    this.layoutLevel = layoutLevel;
    this.tvAccountLevel = tvAccountLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveAccountLevelOnRankBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates without a parent, so the root is not attached and keeps no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveAccountLevelOnRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_live_account_level_on_rank, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveAccountLevelOnRankBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, a layout lacking only tv_account_level passes the first two checks and breaks
    // with id set to R.id.tv_account_level.
    missingId: {
      id = R.id.iv_level;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.layout_level;
      // findChildViewById looks only below the root, so this must be a nested LinearLayout, not
      // the root itself.
      LinearLayout layoutLevel = ViewBindings.findChildViewById(rootView, id);
      if (layoutLevel == null) {
        break missingId;
      }

      id = R.id.tv_account_level;
      TextView tvAccountLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountLevel == null) {
        break missingId;
      }

      return new ViewLiveAccountLevelOnRankBinding((LinearLayout) rootView, ivLevel, layoutLevel,
          tvAccountLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resolved resource name rather than the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
