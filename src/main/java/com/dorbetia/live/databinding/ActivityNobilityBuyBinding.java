/*
 * Binds the views of the activity_nobility_buy layout, whose root is a ScrollView. The layout
 * holds the three pay rows (WeChat, Alipay, diamond) with their check images, the buy text, a
 * RechargePolicyView, the name, avatar and diamond count, the "from" row, and the price and tip
 * texts. inflate builds the layout and passes its root to bind. bind looks up 18 required views
 * one by one, and the first one missing ends binding with a NullPointerException that names it.
 * Two tag texts are looked up last and are optional, so the binding can hold null for them.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;
import com.dorbetia.live.base.recharge.RechargePolicyView;

public final class ActivityNobilityBuyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout layoutPayWechat;

  @NonNull
  public final LinearLayout layoutPayAlipay;

  @NonNull
  public final LinearLayout layoutPayDiamond;

  @NonNull
  public final TextView btnBuy;

  @NonNull
  public final RechargePolicyView rechargePolicyView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvDiamondCount;

  @NonNull
  public final ImageView ivNobility;

  @NonNull
  public final LinearLayout layoutFrom;

  @NonNull
  public final TextView tvFromName;

  @NonNull
  public final TextView tvFromDesc;

  @NonNull
  public final TextView tvTips0;

  @NonNull
  public final TextView tvPayYuan;

  @NonNull
  public final ImageView ivDiamondIcon;

  /**
   * These are ImageViews, not compound buttons, so they hold no checked state of their own;
   * whatever selection they show must be set on them by the caller.
   */
  @NonNull
  public final ImageView cbDiamond;

  @NonNull
  public final ImageView cbWechat;

  @NonNull
  public final ImageView cbAlipay;

  /**
   * May be null when the layout has no view with this id, so every use needs a null check.
   */
  @Nullable
  public final TextView tvAlipayTag;

  @Nullable
  public final TextView tvWechatTag;

  /**
   * Private, so a binding exists only once bind has found all 18 required views; only the two tag
   * fields may then be null.
   */
  private ActivityNobilityBuyBinding(@NonNull ScrollView rootView, @NonNull LinearLayout layoutPayWechat, @NonNull LinearLayout layoutPayAlipay, @NonNull LinearLayout layoutPayDiamond, @NonNull TextView btnBuy, @NonNull RechargePolicyView rechargePolicyView, @NonNull TextView tvName, @NonNull ImageView ivAvatar, @NonNull TextView tvDiamondCount, @NonNull ImageView ivNobility, @NonNull LinearLayout layoutFrom, @NonNull TextView tvFromName, @NonNull TextView tvFromDesc, @NonNull TextView tvTips0, @NonNull TextView tvPayYuan, @NonNull ImageView ivDiamondIcon, @NonNull ImageView cbDiamond, @NonNull ImageView cbWechat, @NonNull ImageView cbAlipay, @Nullable TextView tvAlipayTag, @Nullable TextView tvWechatTag) {
    this.rootView = rootView;
    this.layoutPayWechat = layoutPayWechat;
    this.layoutPayAlipay = layoutPayAlipay;
    this.layoutPayDiamond = layoutPayDiamond;
    this.btnBuy = btnBuy;
    this.rechargePolicyView = rechargePolicyView;
    this.tvName = tvName;
    this.ivAvatar = ivAvatar;
    this.tvDiamondCount = tvDiamondCount;
    this.ivNobility = ivNobility;
    this.layoutFrom = layoutFrom;
    this.tvFromName = tvFromName;
    this.tvFromDesc = tvFromDesc;
    this.tvTips0 = tvTips0;
    this.tvPayYuan = tvPayYuan;
    this.ivDiamondIcon = ivDiamondIcon;
    this.cbDiamond = cbDiamond;
    this.cbWechat = cbWechat;
    this.cbAlipay = cbAlipay;
    this.tvAlipayTag = tvAlipayTag;
    this.tvWechatTag = tvWechatTag;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNobilityBuyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the ScrollView's XML layout params are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNobilityBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind sees the bare root; attaching happens just below,
    // and asking to attach with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.activity_nobility_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNobilityBuyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any missing required view jump straight to the error at the end. id
    // is set before each lookup, so at that point it still holds the id that failed.
    missingId: {
      id = R.id.layout_pay_wechat;
      LinearLayout layoutPayWechat = ViewBindings.findChildViewById(rootView, id);
      if (layoutPayWechat == null) {
        break missingId;
      }

      id = R.id.layout_pay_alipay;
      LinearLayout layoutPayAlipay = ViewBindings.findChildViewById(rootView, id);
      if (layoutPayAlipay == null) {
        break missingId;
      }

      id = R.id.layout_pay_diamond;
      LinearLayout layoutPayDiamond = ViewBindings.findChildViewById(rootView, id);
      if (layoutPayDiamond == null) {
        break missingId;
      }

      id = R.id.btn_buy;
      TextView btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.recharge_policy_view;
      RechargePolicyView rechargePolicyView = ViewBindings.findChildViewById(rootView, id);
      if (rechargePolicyView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_diamond_count;
      TextView tvDiamondCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiamondCount == null) {
        break missingId;
      }

      id = R.id.iv_nobility;
      ImageView ivNobility = ViewBindings.findChildViewById(rootView, id);
      if (ivNobility == null) {
        break missingId;
      }

      id = R.id.layout_from;
      LinearLayout layoutFrom = ViewBindings.findChildViewById(rootView, id);
      if (layoutFrom == null) {
        break missingId;
      }

      id = R.id.tv_from_name;
      TextView tvFromName = ViewBindings.findChildViewById(rootView, id);
      if (tvFromName == null) {
        break missingId;
      }

      id = R.id.tv_from_desc;
      TextView tvFromDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFromDesc == null) {
        break missingId;
      }

      id = R.id.tv_tips_0;
      TextView tvTips0 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips0 == null) {
        break missingId;
      }

      id = R.id.tv_pay_yuan;
      TextView tvPayYuan = ViewBindings.findChildViewById(rootView, id);
      if (tvPayYuan == null) {
        break missingId;
      }

      id = R.id.iv_diamond_icon;
      ImageView ivDiamondIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDiamondIcon == null) {
        break missingId;
      }

      id = R.id.cb_diamond;
      ImageView cbDiamond = ViewBindings.findChildViewById(rootView, id);
      if (cbDiamond == null) {
        break missingId;
      }

      id = R.id.cb_wechat;
      ImageView cbWechat = ViewBindings.findChildViewById(rootView, id);
      if (cbWechat == null) {
        break missingId;
      }

      id = R.id.cb_alipay;
      ImageView cbAlipay = ViewBindings.findChildViewById(rootView, id);
      if (cbAlipay == null) {
        break missingId;
      }

      // The two tag lookups use their ids directly and never break. A missing tag therefore leaves
      // null in its field and never changes which id an error reports.
      TextView tvAlipayTag = ViewBindings.findChildViewById(rootView, R.id.tv_alipay_tag);

      TextView tvWechatTag = ViewBindings.findChildViewById(rootView, R.id.tv_wechat_tag);

      // The cast requires the layout's root to be a ScrollView; any other root type fails here
      // with a ClassCastException.
      return new ActivityNobilityBuyBinding((ScrollView) rootView, layoutPayWechat, layoutPayAlipay, layoutPayDiamond, btnBuy, rechargePolicyView, tvName, ivAvatar, tvDiamondCount, ivNobility, layoutFrom, tvFromName, tvFromDesc, tvTips0, tvPayYuan, ivDiamondIcon, cbDiamond, cbWechat, cbAlipay, tvAlipayTag, tvWechatTag);
    }
    // Reached only through a break. getResourceName turns the int id into its package:id/name
    // form, so if only cbAlipay were missing, the message would end in id/cb_alipay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
