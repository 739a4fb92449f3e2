/*
 * Binds the layout_rechrge_welfare_dialog layout: a LinearLayout root with a title TextView, a
 * RelativeLayout ll_tabs_bg, two WelfareArcViews bg_left and bg_right, a LinearLayout ll_tabs, a
 * ViewPager2 vp_welfare, and two TextViews tv_confirm and tv_recharge. inflate produces the tree,
 * and bind looks up all eight children, so a returned holder never has a null field. The holder
 * only stores references; it sets no adapter, listener or text itself.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.dorbetia.live.R;
import com.dorbetia.live.rechargewelfare.WelfareArcView;

/** View binding for R.layout.layout_rechrge_welfare_dialog. */
public final class LayoutRechrgeWelfareDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RelativeLayout llTabsBg;

  @NonNull
  public final WelfareArcView bgLeft;

  @NonNull
  public final WelfareArcView bgRight;

  @NonNull
  public final LinearLayout llTabs;

  @NonNull
  public final ViewPager2 vpWelfare;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvRecharge;

  private LayoutRechrgeWelfareDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull RelativeLayout llTabsBg, @NonNull WelfareArcView bgLeft, @NonNull WelfareArcView bgRight, @NonNull LinearLayout llTabs, @NonNull ViewPager2 vpWelfare, @NonNull TextView tvConfirm, @NonNull TextView tvRecharge) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.llTabsBg = llTabsBg;
    this.bgLeft = bgLeft;
    this.bgRight = bgRight;
    this.llTabs = llTabs;
    this.vpWelfare = vpWelfare;
    this.tvConfirm = tvConfirm;
    this.tvRecharge = tvRecharge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless inflation: the root is detached and receives no LayoutParams from a container.
   */
  @NonNull
  public static LayoutRechrgeWelfareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRechrgeWelfareDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater uses parent only to build LayoutParams. addView then
    // attaches when requested, so a null parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.layout_rechrge_welfare_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRechrgeWelfareDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the order tv_title, ll_tabs_bg, bg_left, bg_right, ll_tabs, vp_welfare,
    // tv_confirm, tv_recharge. Each assigns id first, so after a break id names the first absent
    // view; e.g. with both bg_right and tv_recharge missing, only bg_right is reported.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ll_tabs_bg;
      RelativeLayout llTabsBg = ViewBindings.findChildViewById(rootView, id);
      if (llTabsBg == null) {
        break missingId;
      }

      id = R.id.bg_left;
      WelfareArcView bgLeft = ViewBindings.findChildViewById(rootView, id);
      if (bgLeft == null) {
        break missingId;
      }

      id = R.id.bg_right;
      WelfareArcView bgRight = ViewBindings.findChildViewById(rootView, id);
      if (bgRight == null) {
        break missingId;
      }

      id = R.id.ll_tabs;
      LinearLayout llTabs = ViewBindings.findChildViewById(rootView, id);
      if (llTabs == null) {
        break missingId;
      }

      id = R.id.vp_welfare;
      ViewPager2 vpWelfare = ViewBindings.findChildViewById(rootView, id);
      if (vpWelfare == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_recharge;
      TextView tvRecharge = ViewBindings.findChildViewById(rootView, id);
      if (tvRecharge == null) {
        break missingId;
      }

      // Reached only when all eight views were found. The root must be a LinearLayout, or the cast
      // throws.
      return new LayoutRechrgeWelfareDialogBinding((LinearLayout) rootView, tvTitle, llTabsBg, bgLeft, bgRight, llTabs, vpWelfare, tvConfirm, tvRecharge);
    }
    // Turns the failing id into its resource name, package:id/entry, to make the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
