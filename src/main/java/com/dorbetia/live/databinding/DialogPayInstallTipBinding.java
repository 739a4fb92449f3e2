/*
 * Gives typed access to the five required children of the dialog_pay_install_tip layout. inflate
 * creates the tree and hands its root to bind. bind resolves tvContent, llQrCode, ivQrCode,
 * tvScanToPay and tvOk in that order and passes them, with the LinearLayout root, to the private
 * constructor. The resulting public fields are final and keep pointing at the same views for the
 * life of the binding.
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

/** View binding for R.layout.dialog_pay_install_tip. */
public final class DialogPayInstallTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final LinearLayout llQrCode;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final TextView tvScanToPay;

  @NonNull
  public final TextView tvOk;

  private DialogPayInstallTipBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent, @NonNull LinearLayout llQrCode, @NonNull ImageView ivQrCode, @NonNull TextView tvScanToPay, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.llQrCode = llQrCode;
    this.ivQrCode = ivQrCode;
    this.tvScanToPay = tvScanToPay;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayInstallTipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout_*
    // attributes stay unapplied until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayInstallTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself here; passing parent only shapes the root's layout
    // params, and attaching happens through the explicit addView, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_pay_install_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayInstallTipBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id on the view that was missing.
    // Example: if tv_content and ll_qr_code resolve but iv_qr_code does not, the block exits with
    // id equal to R.id.iv_qr_code, and the exception message ends with that id's resource name in
    // the form package:id/entry.
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.ll_qr_code;
      LinearLayout llQrCode = ViewBindings.findChildViewById(rootView, id);
      if (llQrCode == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tv_scan_to_pay;
      TextView tvScanToPay = ViewBindings.findChildViewById(rootView, id);
      if (tvScanToPay == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type fails
      // here with ClassCastException.
      return new DialogPayInstallTipBinding((LinearLayout) rootView, tvContent, llQrCode, ivQrCode, tvScanToPay, tvOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
