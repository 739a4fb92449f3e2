/*
 * Holds typed references for the view_seat_request layout, rooted in a ConstraintLayout. inflate
 * creates the tree and passes the root to bind. bind looks up eight child views by ID in order and
 * only then calls the private constructor. The first ID that cannot be found ends the lookups and
 * is reported in a NullPointerException. The layout includes a ConstraintLayout Group, which bind
 * resolves like any other view.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import com.dorbetia.live.party.widget.MarqueeTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;

public final class ViewSeatRequestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * A ConstraintLayout Group: setting its visibility changes the visibility of the views it
   * references. It is bound like a view even though it draws nothing itself.
   */
  @NonNull
  public final Group groupCallOperate;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout layoutUserInfo;

  @NonNull
  public final TextView tvConnecting;

  @NonNull
  public final MarqueeTextView tvNickname;

  @NonNull
  public final TextView tvSeatCountdown;

  @NonNull
  public final TextView tvSeatIndex;

  /**
   * Argument order matches the fields and includes several neighbouring TextView parameters, so
   * bind must pass them in exactly this order.
   */
  private ViewSeatRequestBinding(@NonNull ConstraintLayout rootView, @NonNull View divider, @NonNull Group groupCallOperate, @NonNull ImageView ivAvatar, @NonNull LinearLayout layoutUserInfo, @NonNull TextView tvConnecting, @NonNull MarqueeTextView tvNickname, @NonNull TextView tvSeatCountdown, @NonNull TextView tvSeatIndex) {
    this.rootView = rootView;
    this.divider = divider;
    this.groupCallOperate = groupCallOperate;
    this.ivAvatar = ivAvatar;
    this.layoutUserInfo = layoutUserInfo;
    this.tvConnecting = tvConnecting;
    this.tvNickname = tvNickname;
    this.tvSeatCountdown = tvSeatCountdown;
    this.tvSeatIndex = tvSeatIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSeatRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, leaving the caller to attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSeatRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root that bind expects even when a
    // parent is supplied.
    View root = inflater.inflate(R.layout.view_seat_request, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSeatRequestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the constructor's parameter order, and the first one that returns null
      // decides which ID is reported.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.group_call_operate;
      Group groupCallOperate = ViewBindings.findChildViewById(rootView, id);
      if (groupCallOperate == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layout_user_info;
      LinearLayout layoutUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserInfo == null) {
        break missingId;
      }

      id = R.id.tv_connecting;
      TextView tvConnecting = ViewBindings.findChildViewById(rootView, id);
      if (tvConnecting == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      // MarqueeTextView is a project widget; if the view with this ID is of another class, the
      // assignment throws ClassCastException.
      MarqueeTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_seat_countdown;
      TextView tvSeatCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvSeatCountdown == null) {
        break missingId;
      }

      id = R.id.tv_seat_index;
      TextView tvSeatIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvSeatIndex == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException if bind receives a root of
      // another type.
      return new ViewSeatRequestBinding((ConstraintLayout) rootView, divider, groupCallOperate, ivAvatar, layoutUserInfo, tvConnecting, tvNickname, tvSeatCountdown, tvSeatIndex);
    }
    // getResourceName converts the failing numeric ID into its full resource name. For example, it
    // gives tv_connecting's name when the first four lookups succeeded and that one did not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
