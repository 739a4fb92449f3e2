/*
 * Holds typed references to the views of the activity_live_buy_kt layout, whose root is a
 * ConstraintLayout. inflate creates the layout unattached, adds it to the parent only when asked,
 * and passes it to bind. bind looks up each required child by ID and builds the binding through
 * the private constructor. The fields are final and set once, so a binding describes only the view
 * tree it was bound to, and a new tree needs a new bind call.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.R;
import com.dorbetia.live.base.recharge.RechargePolicyView;
import com.dorbetia.live.base.widget.FontTextView;
import com.dorbetia.live.base.zpbaseui.widget.NavigationBar;
import com.dorbetia.live.widget.pay.PayInfoLayout;
import com.dorbetia.live.widget.pay.PayWayView;

/**
 * Instances exist only through inflate or bind, since the constructor is private.
 */
public final class ActivityLiveBuyKtBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as rootLayout, which is the root cast rather than
   * looked up.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView btnBuyGift;

  @NonNull
  public final ConstraintLayout clFirstBuy;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ImageView ivFirstBuy;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout llBuyFaqContainer;

  @NonNull
  public final LinearLayout llGooglePay;

  @NonNull
  public final LinearLayout llTopDetail;

  @NonNull
  public final PayWayView payWayView;

  @NonNull
  public final PayInfoLayout paytInfoLayout;

  @NonNull
  public final RechargePolicyView rechargePolicyView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final NavigationBar toolbar;

  @NonNull
  public final FontTextView tvDiamonds2;

  @NonNull
  public final FontTextView tvFirstBuy;

  @NonNull
  public final FontTextView tvPayWay;

  @NonNull
  public final FontTextView tvRule1;

  /**
   * Only stores references; bind has already run every lookup and null check, so each argument is
   * non-null here.
   */
  private ActivityLiveBuyKtBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView btnBuyGift, @NonNull ConstraintLayout clFirstBuy,
      @NonNull ConstraintLayout clHeader, @NonNull ImageView ivFirstBuy,
      @NonNull ImageView ivHead, @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout llBuyFaqContainer, @NonNull LinearLayout llGooglePay,
      @NonNull LinearLayout llTopDetail, @NonNull PayWayView payWayView,
      @NonNull PayInfoLayout paytInfoLayout, @NonNull RechargePolicyView rechargePolicyView,
      @NonNull ConstraintLayout rootLayout, @NonNull NestedScrollView scrollView,
      @NonNull NavigationBar toolbar, @NonNull FontTextView tvDiamonds2,
      @NonNull FontTextView tvFirstBuy, @NonNull FontTextView tvPayWay,
      @NonNull FontTextView tvRule1) {
    this.rootView = rootView;
    this.btnBuyGift = btnBuyGift;
    this.clFirstBuy = clFirstBuy;
    this.clHeader = clHeader;
    this.ivFirstBuy = ivFirstBuy;
    this.ivHead = ivHead;
    this.layoutBottom = layoutBottom;
    this.llBuyFaqContainer = llBuyFaqContainer;
    this.llGooglePay = llGooglePay;
    this.llTopDetail = llTopDetail;
    this.payWayView = payWayView;
    this.paytInfoLayout = paytInfoLayout;
    this.rechargePolicyView = rechargePolicyView;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvDiamonds2 = tvDiamonds2;
    this.tvFirstBuy = tvFirstBuy;
    this.tvPayWay = tvPayWay;
    this.tvRule1 = tvRule1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveBuyKtBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no parent layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveBuyKtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the call returns the layout's own
    // root rather than the parent, and bind receives the ConstraintLayout it expects; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_live_buy_kt, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveBuyKtBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    // Views are checked in a fixed order, so only the first absent one is reported; if both
    // cl_header and tv_pay_way are absent, the error names cl_header.
    missingId: {
      id = R.id.btn_buy_gift;
      // ViewBindings.findChildViewById searches below rootView for the ID and returns null when no
      // view has it, which sends control to the error path.
      FontTextView btnBuyGift = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyGift == null) {
        break missingId;
      }

      id = R.id.cl_first_buy;
      ConstraintLayout clFirstBuy = ViewBindings.findChildViewById(rootView, id);
      if (clFirstBuy == null) {
        break missingId;
      }

      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.iv_first_buy;
      ImageView ivFirstBuy = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstBuy == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.ll_buy_faq_container;
      LinearLayout llBuyFaqContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBuyFaqContainer == null) {
        break missingId;
      }

      id = R.id.ll_google_pay;
      LinearLayout llGooglePay = ViewBindings.findChildViewById(rootView, id);
      if (llGooglePay == null) {
        break missingId;
      }

      id = R.id.ll_top_detail;
      LinearLayout llTopDetail = ViewBindings.findChildViewById(rootView, id);
      if (llTopDetail == null) {
        break missingId;
      }

      id = R.id.payWayView;
      PayWayView payWayView = ViewBindings.findChildViewById(rootView, id);
      if (payWayView == null) {
        break missingId;
      }

      id = R.id.paytInfoLayout;
      PayInfoLayout paytInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (paytInfoLayout == null) {
        break missingId;
      }

      id = R.id.rechargePolicyView;
      RechargePolicyView rechargePolicyView = ViewBindings.findChildViewById(rootView, id);
      if (rechargePolicyView == null) {
        break missingId;
      }

      // The root itself serves as rootLayout, so no ID is set and no lookup can fail here; the
      // cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NavigationBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_diamonds_2;
      FontTextView tvDiamonds2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDiamonds2 == null) {
        break missingId;
      }

      id = R.id.tv_first_buy;
      FontTextView tvFirstBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstBuy == null) {
        break missingId;
      }

      id = R.id.tv_pay_way;
      FontTextView tvPayWay = ViewBindings.findChildViewById(rootView, id);
      if (tvPayWay == null) {
        break missingId;
      }

      id = R.id.tv_rule_1;
      FontTextView tvRule1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRule1 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is passed both as the root and, through
      // rootLayout, as a named field.
      return new ActivityLiveBuyKtBinding((ConstraintLayout) rootView, btnBuyGift, clFirstBuy,
          clHeader, ivFirstBuy, ivHead, layoutBottom, llBuyFaqContainer, llGooglePay, llTopDetail,
          payWayView, paytInfoLayout, rechargePolicyView, rootLayout, scrollView, toolbar,
          tvDiamonds2, tvFirstBuy, tvPayWay, tvRule1);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps a layout that lacks a required view from producing a binding with null
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
