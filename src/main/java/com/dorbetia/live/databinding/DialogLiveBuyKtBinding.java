/*
 * Collects eighteen child views of the dialog_live_buy_kt layout beneath a linear-layout root.
 * These include a navigation bar, a first-buy banner with an image and text, diamond texts, a
 * scroll view, pay info, a horizontal pay-way picker, a Google Pay row, a recharge policy view and
 * a buy button. The two inflate overloads create the view tree and pass it to bind, which finds
 * each child by id in one fixed sequence. Only when all eighteen are found does bind call the
 * private constructor, so a returned binding holds every view and its fields never change.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;
import com.dorbetia.live.base.recharge.RechargePolicyView;
import com.dorbetia.live.base.widget.FontTextView;
import com.dorbetia.live.base.zpbaseui.widget.NavigationBar;
import com.dorbetia.live.widget.pay.PayInfoLayout;
import com.dorbetia.live.widget.pay.PayWayViewHorizontal;

/** View binding for R.layout.dialog_live_buy_kt. */
public final class DialogLiveBuyKtBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so any widget under the space id satisfies the lookup, and callers get
   * no narrower type.
   */
  @NonNull
  public final View space;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final NavigationBar toolbar;

  @NonNull
  public final ConstraintLayout clFirstBuy;

  @NonNull
  public final ImageView ivFirstBuy;

  @NonNull
  public final FontTextView tvFirstBuy;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvDiamondsStr;

  @NonNull
  public final TextView tvDiamonds;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Named paytInfoLayout but bound to R.id.pay_info_layout. Code that searches by id must use the
   * id, not a name derived from this field.
   */
  @NonNull
  public final PayInfoLayout paytInfoLayout;

  @NonNull
  public final LinearLayout llPayWay;

  @NonNull
  public final PayWayViewHorizontal payWayView;

  @NonNull
  public final LinearLayout llGooglePay;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final LinearLayout layoutBuyBottom;

  @NonNull
  public final RechargePolicyView rechargePolicyView;

  @NonNull
  public final FontTextView btnBuyGift;

  /**
   * Every argument is stored as it is. The constructor does no checks because bind reaches it only
   * after all eighteen lookups succeed.
   */
  private DialogLiveBuyKtBinding(@NonNull LinearLayout rootView, @NonNull View space, @NonNull LinearLayout itemView, @NonNull NavigationBar toolbar, @NonNull ConstraintLayout clFirstBuy, @NonNull ImageView ivFirstBuy, @NonNull FontTextView tvFirstBuy, @NonNull LinearLayout llContent, @NonNull TextView tvDiamondsStr, @NonNull TextView tvDiamonds, @NonNull NestedScrollView scrollView, @NonNull PayInfoLayout paytInfoLayout, @NonNull LinearLayout llPayWay, @NonNull PayWayViewHorizontal payWayView, @NonNull LinearLayout llGooglePay, @NonNull View viewBottom, @NonNull LinearLayout layoutBuyBottom, @NonNull RechargePolicyView rechargePolicyView, @NonNull FontTextView btnBuyGift) {
    this.rootView = rootView;
    this.space = space;
    this.itemView = itemView;
    this.toolbar = toolbar;
    this.clFirstBuy = clFirstBuy;
    this.ivFirstBuy = ivFirstBuy;
    this.tvFirstBuy = tvFirstBuy;
    this.llContent = llContent;
    this.tvDiamondsStr = tvDiamondsStr;
    this.tvDiamonds = tvDiamonds;
    this.scrollView = scrollView;
    this.paytInfoLayout = paytInfoLayout;
    this.llPayWay = llPayWay;
    this.payWayView = payWayView;
    this.llGooglePay = llGooglePay;
    this.viewBottom = viewBottom;
    this.layoutBuyBottom = layoutBuyBottom;
    this.rechargePolicyView = rechargePolicyView;
    this.btnBuyGift = btnBuyGift;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveBuyKtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveBuyKtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build matching layout params while attachToRoot stays
    // false. Adding to the parent is left to the check below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_live_buy_kt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveBuyKtBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup and the block is left at the first null, so the message
    // names the earliest missing view in this order. For example, if both ll_content and
    // btn_buy_gift are absent, only ll_content is reported.
    missingId: {
      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.item_view;
      LinearLayout itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NavigationBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.cl_first_buy;
      ConstraintLayout clFirstBuy = ViewBindings.findChildViewById(rootView, id);
      if (clFirstBuy == null) {
        break missingId;
      }

      id = R.id.iv_first_buy;
      ImageView ivFirstBuy = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstBuy == null) {
        break missingId;
      }

      id = R.id.tv_first_buy;
      FontTextView tvFirstBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstBuy == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_diamonds_str;
      TextView tvDiamondsStr = ViewBindings.findChildViewById(rootView, id);
      if (tvDiamondsStr == null) {
        break missingId;
      }

      id = R.id.tv_diamonds;
      TextView tvDiamonds = ViewBindings.findChildViewById(rootView, id);
      if (tvDiamonds == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // Each lookup searches every descendant below the root, not only direct children, so views
      // nested inside containers such as this scroll view can still be found.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.pay_info_layout;
      PayInfoLayout paytInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (paytInfoLayout == null) {
        break missingId;
      }

      id = R.id.ll_pay_way;
      LinearLayout llPayWay = ViewBindings.findChildViewById(rootView, id);
      if (llPayWay == null) {
        break missingId;
      }

      id = R.id.pay_way_view;
      PayWayViewHorizontal payWayView = ViewBindings.findChildViewById(rootView, id);
      if (payWayView == null) {
        break missingId;
      }

      id = R.id.ll_google_pay;
      LinearLayout llGooglePay = ViewBindings.findChildViewById(rootView, id);
      if (llGooglePay == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.layout_buy_bottom;
      LinearLayout layoutBuyBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuyBottom == null) {
        break missingId;
      }

      id = R.id.recharge_policy_view;
      RechargePolicyView rechargePolicyView = ViewBindings.findChildViewById(rootView, id);
      if (rechargePolicyView == null) {
        break missingId;
      }

      id = R.id.btn_buy_gift;
      FontTextView btnBuyGift = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyGift == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly. Several arguments
      // share a type, such as the LinearLayouts and the two plain Views, so a swap would still
      // compile and put views in the wrong fields.
      return new DialogLiveBuyKtBinding((LinearLayout) rootView, space, itemView, toolbar, clFirstBuy, ivFirstBuy, tvFirstBuy, llContent, tvDiamondsStr, tvDiamonds, scrollView, paytInfoLayout, llPayWay, payWayView, llGooglePay, viewBottom, layoutBuyBottom, rechargePolicyView, btnBuyGift);
    }
    // Reached only through a break, with id holding the failed lookup's id. getResourceName turns
    // that id into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
