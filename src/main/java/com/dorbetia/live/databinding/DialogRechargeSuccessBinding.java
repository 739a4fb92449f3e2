/*
 * Binds the dialog_recharge_success layout, whose root is a FrameLayout rather than the
 * LinearLayout used by the sibling dialog bindings. bind finds llRoot, tvMessage and tvOk beneath
 * that root and passes them to the private constructor. The exception thrown for a missing child
 * names the id of the first view not found.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;

/** View binding for R.layout.dialog_recharge_success. */
public final class DialogRechargeSuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Despite its name, this is a child found under rootView, not the root itself; getRoot returns
   * the FrameLayout.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvOk;

  private DialogRechargeSuccessBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llRoot, @NonNull TextView tvMessage, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.tvMessage = tvMessage;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRechargeSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRechargeSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root while leaving attachment
    // to the explicit addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_recharge_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRechargeSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Every child is required. The first null result ends the block with id still set to that
    // child's id, so later children are not looked up.
    missingId: {
      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // This cast ties the binding to a FrameLayout root; a layout whose root is another type
      // throws ClassCastException here.
      return new DialogRechargeSuccessBinding((FrameLayout) rootView, llRoot, tvMessage, tvOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
