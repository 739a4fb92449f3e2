/*
 * Gives typed access to the twelve required child views of the fragment_star_plan_gift layout,
 * rooted at a LinearLayout. Either inflate overload inflates the layout resource and hands the
 * result to bind. bind resolves each child by id in the order the fields are declared. On success
 * it passes all twelve to the private constructor. On the first missing id it stops and throws, so
 * later views are not looked up. Callers then read the public final fields directly and reach the
 * root through getRoot.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;
import com.dorbetia.live.base.widget.FontTextView;

public final class FragmentStarPlanGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvStarGift;

  @NonNull
  public final LinearLayout llHelp;

  @NonNull
  public final ImageView ivHelpGain;

  @NonNull
  public final FontTextView tvHelpGainWy;

  @NonNull
  public final FontTextView tvHelpGainZh;

  @NonNull
  public final FontTextView tvAllFinish;

  @NonNull
  public final FontTextView tvNoHelp;

  @NonNull
  public final LinearLayout llHelpUser;

  /**
   * ivHelp1, ivHelp2 and ivHelp3 are separate required fields. The layout must contain all three
   * ids or bind throws.
   */
  @NonNull
  public final ImageView ivHelp1;

  @NonNull
  public final ImageView ivHelp2;

  @NonNull
  public final ImageView ivHelp3;

  @NonNull
  public final FontTextView tvHelpDesc;

  /**
   * Private and reached only from bind after its twelve null checks pass, so none of the stored
   * views is null.
   */
  private FragmentStarPlanGiftBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvStarGift, @NonNull LinearLayout llHelp, @NonNull ImageView ivHelpGain, @NonNull FontTextView tvHelpGainWy, @NonNull FontTextView tvHelpGainZh, @NonNull FontTextView tvAllFinish, @NonNull FontTextView tvNoHelp, @NonNull LinearLayout llHelpUser, @NonNull ImageView ivHelp1, @NonNull ImageView ivHelp2, @NonNull ImageView ivHelp3, @NonNull FontTextView tvHelpDesc) {
    this.rootView = rootView;
    this.rvStarGift = rvStarGift;
    this.llHelp = llHelp;
    this.ivHelpGain = ivHelpGain;
    this.tvHelpGainWy = tvHelpGainWy;
    this.tvHelpGainZh = tvHelpGainZh;
    this.tvAllFinish = tvAllFinish;
    this.tvNoHelp = tvNoHelp;
    this.llHelpUser = llHelpUser;
    this.ivHelp1 = ivHelp1;
    this.ivHelp2 = ivHelp2;
    this.ivHelp3 = ivHelp3;
    this.tvHelpDesc = tvHelpDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStarPlanGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached, with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStarPlanGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params during inflation. Attaching happens below
    // and requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_star_plan_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStarPlanGiftBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this label skips the constructor call and lands on the error path, with id
    // still set to the lookup that failed.
    missingId: {
      id = R.id.rv_star_gift;
      RecyclerView rvStarGift = ViewBindings.findChildViewById(rootView, id);
      if (rvStarGift == null) {
        break missingId;
      }
      id = R.id.ll_help;
      LinearLayout llHelp = ViewBindings.findChildViewById(rootView, id);
      if (llHelp == null) {
        break missingId;
      }
      id = R.id.iv_help_gain;
      ImageView ivHelpGain = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpGain == null) {
        break missingId;
      }
      id = R.id.tv_help_gain_wy;
      FontTextView tvHelpGainWy = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpGainWy == null) {
        break missingId;
      }
      id = R.id.tv_help_gain_zh;
      FontTextView tvHelpGainZh = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpGainZh == null) {
        break missingId;
      }
      id = R.id.tv_all_finish;
      FontTextView tvAllFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvAllFinish == null) {
        break missingId;
      }
      id = R.id.tv_no_help;
      FontTextView tvNoHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvNoHelp == null) {
        break missingId;
      }
      id = R.id.ll_help_user;
      LinearLayout llHelpUser = ViewBindings.findChildViewById(rootView, id);
      if (llHelpUser == null) {
        break missingId;
      }
      id = R.id.iv_help1;
      ImageView ivHelp1 = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp1 == null) {
        break missingId;
      }
      id = R.id.iv_help2;
      ImageView ivHelp2 = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp2 == null) {
        break missingId;
      }
      id = R.id.iv_help3;
      ImageView ivHelp3 = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp3 == null) {
        break missingId;
      }
      id = R.id.tv_help_desc;
      FontTextView tvHelpDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpDesc == null) {
        break missingId;
      }
      // Reached only when all twelve lookups found their view. The cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new FragmentStarPlanGiftBinding((LinearLayout) rootView, rvStarGift, llHelp, ivHelpGain, tvHelpGainWy, tvHelpGainZh, tvAllFinish, tvNoHelp, llHelpUser, ivHelp1, ivHelp2, ivHelp3, tvHelpDesc);
    }
    // For example, if ll_help_user is absent, the seven earlier lookups succeed, id holds
    // R.id.ll_help_user, and iv_help1 onward are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
