/*
 * Exposes the content text and confirm button of dialog_charge_limit_consume, which sit under a
 * linear-layout root. Both inflate overloads lead into bind, which searches the root's children by
 * id. bind either returns a binding with both views filled or throws an exception naming the first
 * id it could not find.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;

/** View binding for R.layout.dialog_charge_limit_consume. */
public final class DialogChargeLimitConsumeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView btSure;

  private DialogChargeLimitConsumeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent, @NonNull TextView btSure) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.btSure = btSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChargeLimitConsumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChargeLimitConsumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_charge_limit_consume, parent, false);
    // Attaching happens here rather than in the inflater call, so a true attachToParent with a
    // null parent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChargeLimitConsumeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.bt_sure;
      TextView btSure = ViewBindings.findChildViewById(rootView, id);
      if (btSure == null) {
        break missingId;
      }

      return new DialogChargeLimitConsumeBinding((LinearLayout) rootView, tvContent, btSure);
    }
    // id still holds the last id tried, which is the one whose lookup returned null. Its resource
    // name makes the error readable; for example, the message names bt_sure when only tv_content
    // was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
