/*
 * Wraps one inflated screen layout and exposes its root and thirteen child views as typed final
 * fields. Callers get an instance through either inflate overload or through bind on an already
 * inflated view. Both inflate paths end in bind, which looks up every child by ID before anything
 * is constructed. An instance therefore exists only when each child was found, so its fields are
 * non-null after creation. A layout without one of the IDs fails at bind time with an exception
 * naming the missing ID.
 */
package com.dorbetia.live.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.base.design.widget.LiveButton;
import com.dorbetia.live.base.widget.FontTextView;
import com.dorbetia.live.push.R;

public final class ActivityWithdrawSuccessBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout because bind casts the inflated root to it; getRoot hands back
     * this same object.
     */
    private final ConstraintLayout rootView;

    public final FontTextView actualAmount;

    public final ImageView ivIcon;

    public final LinearLayout layoutAlipay;

    public final LinearLayout layoutWechat;

    public final FontTextView tvAlipayAccount;

    public final FontTextView tvAlipayMoney;

    public final FontTextView tvAlipayName;

    public final LiveButton tvConfirm;

    public final FontTextView tvDesc;

    public final FontTextView tvSubmit;

    public final FontTextView tvTaxAmount;

    public final FontTextView tvWechatMoney;

    public final FontTextView tvWechatName;

    /**
     * Private, so bind is the only way to construct an instance, and it does so only after every
     * lookup succeeded.
     */
    private ActivityWithdrawSuccessBinding(ConstraintLayout rootView, FontTextView actualAmount, ImageView ivIcon,
            LinearLayout layoutAlipay, LinearLayout layoutWechat, FontTextView tvAlipayAccount,
            FontTextView tvAlipayMoney, FontTextView tvAlipayName, LiveButton tvConfirm, FontTextView tvDesc,
            FontTextView tvSubmit, FontTextView tvTaxAmount, FontTextView tvWechatMoney, FontTextView tvWechatName) {
        this.rootView = rootView;
        this.actualAmount = actualAmount;
        this.ivIcon = ivIcon;
        this.layoutAlipay = layoutAlipay;
        this.layoutWechat = layoutWechat;
        this.tvAlipayAccount = tvAlipayAccount;
        this.tvAlipayMoney = tvAlipayMoney;
        this.tvAlipayName = tvAlipayName;
        this.tvConfirm = tvConfirm;
        this.tvDesc = tvDesc;
        this.tvSubmit = tvSubmit;
        this.tvTaxAmount = tvTaxAmount;
        this.tvWechatMoney = tvWechatMoney;
        this.tvWechatName = tvWechatName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the inflated root is not measured against any container's layout params
     * and is never attached.
     */
    public static ActivityWithdrawSuccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Parent may be null only when attachToParent is false; with true and a null parent, the
     * addView call throws a NullPointerException.
     */
    public static ActivityWithdrawSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot set to false, so the returned view is the layout's own
        // root rather than the parent. Attaching is then done by hand on the next lines.
        View root = inflater.inflate(R.layout.activity_withdraw_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after any attaching, so a missing child throws even though the root has already
        // been added to the parent.
        return bind(root);
    }

    public static ActivityWithdrawSuccessBinding bind(View rootView) {
        // Looks up each required child in turn; the first one not found leaves the block
        // and its ID is reported in the exception.
        int id;
        // The labelled block lets each failed lookup jump straight to the error code below, with
        // id still holding the ID that failed.
        missingId: {
            id = R.id.actual_amount;
            FontTextView actualAmount = ViewBindings.findChildViewById(rootView, id);
            if (actualAmount == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.layout_alipay;
            LinearLayout layoutAlipay = ViewBindings.findChildViewById(rootView, id);
            if (layoutAlipay == null) {
                break missingId;
            }

            id = R.id.layout_wechat;
            LinearLayout layoutWechat = ViewBindings.findChildViewById(rootView, id);
            if (layoutWechat == null) {
                break missingId;
            }

            id = R.id.tv_alipay_account;
            FontTextView tvAlipayAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvAlipayAccount == null) {
                break missingId;
            }

            id = R.id.tv_alipay_money;
            FontTextView tvAlipayMoney = ViewBindings.findChildViewById(rootView, id);
            if (tvAlipayMoney == null) {
                break missingId;
            }

            id = R.id.tv_alipay_name;
            FontTextView tvAlipayName = ViewBindings.findChildViewById(rootView, id);
            if (tvAlipayName == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            LiveButton tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            FontTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_submit;
            FontTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmit == null) {
                break missingId;
            }

            id = R.id.tv_tax_amount;
            FontTextView tvTaxAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvTaxAmount == null) {
                break missingId;
            }

            id = R.id.tv_wechat_money;
            FontTextView tvWechatMoney = ViewBindings.findChildViewById(rootView, id);
            if (tvWechatMoney == null) {
                break missingId;
            }

            id = R.id.tv_wechat_name;
            FontTextView tvWechatName = ViewBindings.findChildViewById(rootView, id);
            if (tvWechatName == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned non-null. The cast throws
            // ClassCastException if the root view is not a ConstraintLayout.
            return new ActivityWithdrawSuccessBinding((ConstraintLayout) rootView, actualAmount, ivIcon, layoutAlipay,
                    layoutWechat, tvAlipayAccount, tvAlipayMoney, tvAlipayName, tvConfirm, tvDesc, tvSubmit,
                    tvTaxAmount, tvWechatMoney, tvWechatName);
        }
        // Turns the numeric ID into its resource name, so the message names the view rather than
        // showing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException rather than returning null, so a caller never receives a binding
        // with unset fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
