/*
 * Binds the dialog_live_user_card layout: a frame-layout root holding a circle background view, an
 * avatar image and a name text. inflate passes the new view to bind, which resolves the three
 * children by id and throws on the first one missing. As a result, any returned binding has all
 * three views.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;
import com.dorbetia.live.base.widget.FontTextView;

public final class DialogLiveUserCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View circleBg;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final FontTextView tvName;

  private DialogLiveUserCardBinding(@NonNull FrameLayout rootView, @NonNull View circleBg, @NonNull ImageView ivAvatar, @NonNull FontTextView tvName) {
    this.rootView = rootView;
    this.circleBg = circleBg;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveUserCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveUserCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here. The view joins the parent solely through the
    // addView call below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_live_user_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveUserCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go circle_bg, iv_avatar, then tv_name. With circle_bg present but iv_avatar missing,
    // the break leaves id at iv_avatar, and that name appears in the error.
    missingId: {
      id = R.id.circle_bg;
      View circleBg = ViewBindings.findChildViewById(rootView, id);
      if (circleBg == null) {
        break missingId;
      }
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }
      id = R.id.tv_name;
      FontTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      return new DialogLiveUserCardBinding((FrameLayout) rootView, circleBg, ivAvatar, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
