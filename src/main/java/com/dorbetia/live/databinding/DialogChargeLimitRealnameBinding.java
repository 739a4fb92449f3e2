/*
 * Holds the content text and the auth and cancel buttons of dialog_charge_limit_realname under a
 * linear-layout root. A binding comes only from bind, either directly or through inflate. bind
 * finds the three children by id and throws if one is absent, so the private constructor only ever
 * receives non-null views.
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

/** View binding for R.layout.dialog_charge_limit_realname. */
public final class DialogChargeLimitRealnameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView btAuth;

  @NonNull
  public final TextView btCancel;

  private DialogChargeLimitRealnameBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent, @NonNull TextView btAuth, @NonNull TextView btCancel) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.btAuth = btAuth;
    this.btCancel = btCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChargeLimitRealnameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChargeLimitRealnameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_charge_limit_realname, parent, false);
    // When attachToParent is true, the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChargeLimitRealnameBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search so that, after a break, the code below the block still
    // knows which view failed. The search order is tv_content, bt_auth, then bt_cancel.
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.bt_auth;
      TextView btAuth = ViewBindings.findChildViewById(rootView, id);
      if (btAuth == null) {
        break missingId;
      }

      id = R.id.bt_cancel;
      TextView btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      // The root itself is not among the searched children; it is only cast, so a root that is not
      // a LinearLayout fails with a ClassCastException.
      return new DialogChargeLimitRealnameBinding((LinearLayout) rootView, tvContent, btAuth, btCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
