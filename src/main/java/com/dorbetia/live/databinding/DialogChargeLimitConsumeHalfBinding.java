/*
 * Binds the five views of dialog_charge_limit_consume_half under a linear-layout root: a content
 * text, two edit fields, a send-code button and a cancel text. inflate builds the view tree and
 * hands it to bind, which resolves each child in a fixed order. bind stores the children in a
 * binding whose fields cannot change afterward.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;

/** View binding for R.layout.dialog_charge_limit_consume_half. */
public final class DialogChargeLimitConsumeHalfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final TextView btSendCode;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final TextView tvCancel;

  private DialogChargeLimitConsumeHalfBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent, @NonNull EditText etPhone, @NonNull TextView btSendCode, @NonNull EditText etCode, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.etPhone = etPhone;
    this.btSendCode = btSendCode;
    this.etCode = etCode;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChargeLimitConsumeHalfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChargeLimitConsumeHalfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the new root layout params that suit
    // the parent. Whether the root is actually added is left to attachToParent.
    View root = inflater.inflate(R.layout.dialog_charge_limit_consume_half, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChargeLimitConsumeHalfBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run in declaration order and stop at the first null, so later ids are not
    // searched once one lookup fails. For example, with et_phone missing, the error names et_phone
    // even if et_code is also absent.
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.bt_send_code;
      TextView btSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btSendCode == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded, which is why every constructor argument can
      // be marked non-null.
      return new DialogChargeLimitConsumeHalfBinding((LinearLayout) rootView, tvContent, etPhone, btSendCode, etCode, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
