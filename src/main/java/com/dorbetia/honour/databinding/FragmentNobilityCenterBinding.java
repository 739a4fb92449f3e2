/*
 * Holds typed references to the views of the fragment_nobility_center layout: the noble animation
 * view, the benefit list, the buy button and its two price titles, the remaining days and the buy
 * bar. inflate builds the layout and calls bind. bind finds each child by id under the root, stops
 * on the first one missing, and hands the views in id order to the private constructor.
 */
package com.dorbetia.honour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dorbetia.honour.noble.ui.widget.NobleAnimView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.R;

/** Typed handles to fragment_nobility_center. */
public final class FragmentNobilityCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final NobleAnimView ivAnimView;
  @NonNull
  public final RecyclerView rvBenefit;
  @NonNull
  public final TextView btnBuy;
  @NonNull
  public final TextView tvPayTitle0;
  @NonNull
  public final TextView tvPayTitle1;
  @NonNull
  public final TextView tvRemainDays;
  @NonNull
  public final LinearLayout layoutBuy;

  /**
   * Index i here matches position i in bind's id array: 0 is iv_anim_view, 2 is btn_buy, 6 is
   * layout_buy. The two lists must be kept in step.
   */
  private FragmentNobilityCenterBinding(@NonNull LinearLayout rootView, @NonNull View[] v) {
    this.rootView = rootView;
    this.ivAnimView = (NobleAnimView) v[0];
    this.rvBenefit = (RecyclerView) v[1];
    this.btnBuy = (TextView) v[2];
    this.tvPayTitle0 = (TextView) v[3];
    this.tvPayTitle1 = (TextView) v[4];
    this.tvRemainDays = (TextView) v[5];
    this.layoutBuy = (LinearLayout) v[6];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNobilityCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNobilityCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next line, so the root is added to parent only when attachToParent
    // is set.
    View root = inflater.inflate(R.layout.fragment_nobility_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNobilityCenterBinding bind(@NonNull View rootView) {
    // Every id is required; there is no optional view in this layout.
    int[] ids = {R.id.iv_anim_view, R.id.rv_benefit, R.id.btn_buy, R.id.tv_pay_title0, R.id.tv_pay_title1, R.id.tv_remain_days, R.id.layout_buy};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The cast assumes the layout's root is a LinearLayout; any other root throws
    // ClassCastException here.
    return new FragmentNobilityCenterBinding((LinearLayout) rootView, views);
  }
}
