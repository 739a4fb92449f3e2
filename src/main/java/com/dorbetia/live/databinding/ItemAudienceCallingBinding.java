/*
 * Gives typed access to the item_audience_calling layout, whose LinearLayout root holds five
 * required children. inflate builds the views from the resource and passes the root to bind. bind
 * finds each child by id, checks it is not null, and returns a holder whose public fields the
 * caller uses directly, or throws naming the first missing id.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;
import com.dorbetia.live.base.widget.FontTextView;
import com.dorbetia.live.widget.BzRankAvatarView;

public final class ItemAudienceCallingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BzRankAvatarView bzivAvatar;

  @NonNull
  public final FontTextView tvName;

  @NonNull
  public final ImageView ivSex;

  @NonNull
  public final FontTextView btnCall;

  @NonNull
  public final FontTextView btnCancel;

  private ItemAudienceCallingBinding(@NonNull LinearLayout rootView, @NonNull BzRankAvatarView bzivAvatar, @NonNull FontTextView tvName, @NonNull ImageView ivSex, @NonNull FontTextView btnCall, @NonNull FontTextView btnCancel) {
    this.rootView = rootView;
    this.bzivAvatar = bzivAvatar;
    this.tvName = tvName;
    this.ivSex = ivSex;
    this.btnCall = btnCall;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudienceCallingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudienceCallingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only provides layout params. The explicit addView
    // below attaches the root when asked, and throws if parent is null.
    View root = inflater.inflate(R.layout.item_audience_calling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudienceCallingBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break from this block carries the failing id to
    // the exception below.
    missingId: {
      id = R.id.bziv_avatar;
      BzRankAvatarView bzivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (bzivAvatar == null) {
        break missingId;
      }
      id = R.id.tv_name;
      FontTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.iv_sex;
      ImageView ivSex = ViewBindings.findChildViewById(rootView, id);
      if (ivSex == null) {
        break missingId;
      }
      id = R.id.btn_call;
      FontTextView btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }
      id = R.id.btn_cancel;
      FontTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }
      // Reached only when all five views were found. The root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ItemAudienceCallingBinding((LinearLayout) rootView, bzivAvatar, tvName, ivSex, btnCall, btnCancel);
    }
    // For example, if btn_call is missing, the lookups for bziv_avatar, tv_name and iv_sex
    // succeed, and the message names btn_call's entry while btn_cancel is never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
