/*
 * Holds typed references to the views of item_live_nobility_benefit, a LinearLayout row that shows
 * one noble privilege as an icon and a text. inflate builds the row and calls bind. bind finds
 * both children by id, stops with the missing id's name if either is absent, and hands them to the
 * private constructor, which casts them by position.
 */
package com.dorbetia.honour.databinding;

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

/** Typed handles to item_live_nobility_benefit. */
public final class ItemLiveNobilityBenefitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView ivBenefit;
  @NonNull
  public final TextView tvBenefit;

  /**
   * Index 0 is the icon and index 1 is the text, in the same order as bind's id array.
   */
  private ItemLiveNobilityBenefitBinding(@NonNull LinearLayout rootView, @NonNull View[] v) {
    this.rootView = rootView;
    this.ivBenefit = (ImageView) v[0];
    this.tvBenefit = (TextView) v[1];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveNobilityBenefitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveNobilityBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_live_nobility_benefit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveNobilityBenefitBinding bind(@NonNull View rootView) {
    // Both ids are required; if the row lacks either one, bind throws instead of returning.
    int[] ids = {R.id.iv_benefit, R.id.tv_benefit};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new ItemLiveNobilityBenefitBinding((LinearLayout) rootView, views);
  }
}
