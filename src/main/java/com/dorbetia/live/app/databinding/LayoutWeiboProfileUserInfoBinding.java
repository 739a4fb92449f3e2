/*
 * Holds typed references to the fourteen views of the layout_weibo_profile_user_info layout,
 * rooted in a LinearLayout. It is used directly through inflate or nested, when
 * FragmentWeiboProfileBinding.bind passes it the view under user_info. bind looks the fourteen ids
 * up one after another and stops at the first that has no view, throwing with its resource name.
 * Otherwise it hands all of them to the private constructor, so no field of an instance is ever
 * null.
 */
package com.dorbetia.live.app.databinding;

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
import com.dorbetia.live.app.R;

public final class LayoutWeiboProfileUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView nickname;

  /**
   * weiboVerify, verifyIcon and verifyName are looked up separately, each from the root, so each
   * must exist somewhere under it; finding the LinearLayout does not stand in for the other two.
   */
  @NonNull
  public final LinearLayout weiboVerify;

  @NonNull
  public final ImageView verifyIcon;

  @NonNull
  public final TextView verifyName;

  @NonNull
  public final ImageView ivLoginIcon;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final ImageView ivCopy;

  /**
   * The three LinearLayouts tabLike, tabFans and tabFollow are each followed in lookup order by a
   * TextView (likeCount, tvFansCount, tvFollowCount); all six are required.
   */
  @NonNull
  public final LinearLayout tabLike;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final LinearLayout tabFans;

  @NonNull
  public final TextView tvFansCount;

  @NonNull
  public final LinearLayout tabFollow;

  @NonNull
  public final TextView tvFollowCount;

  /**
   * Private so that instances come only from bind, after every argument has passed its null check.
   */
  private LayoutWeiboProfileUserInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar, @NonNull TextView nickname, @NonNull LinearLayout weiboVerify, @NonNull ImageView verifyIcon, @NonNull TextView verifyName, @NonNull ImageView ivLoginIcon, @NonNull TextView tvId, @NonNull ImageView ivCopy, @NonNull LinearLayout tabLike, @NonNull TextView likeCount, @NonNull LinearLayout tabFans, @NonNull TextView tvFansCount, @NonNull LinearLayout tabFollow, @NonNull TextView tvFollowCount) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nickname = nickname;
    this.weiboVerify = weiboVerify;
    this.verifyIcon = verifyIcon;
    this.verifyName = verifyName;
    this.ivLoginIcon = ivLoginIcon;
    this.tvId = tvId;
    this.ivCopy = ivCopy;
    this.tabLike = tabLike;
    this.likeCount = likeCount;
    this.tabFans = tabFans;
    this.tvFansCount = tvFansCount;
    this.tabFollow = tabFollow;
    this.tvFollowCount = tvFollowCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWeiboProfileUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeiboProfileUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent is not allowed, since parent is dereferenced for the
    // addView below; otherwise the parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.layout_weibo_profile_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWeiboProfileUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup searches the descendants of rootView; with fourteen ids, a layout missing
    // several reports only the one met first, from avatar through tv_follow_count.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.weibo_verify;
      LinearLayout weiboVerify = ViewBindings.findChildViewById(rootView, id);
      if (weiboVerify == null) {
        break missingId;
      }

      id = R.id.verify_icon;
      ImageView verifyIcon = ViewBindings.findChildViewById(rootView, id);
      if (verifyIcon == null) {
        break missingId;
      }

      id = R.id.verify_name;
      TextView verifyName = ViewBindings.findChildViewById(rootView, id);
      if (verifyName == null) {
        break missingId;
      }

      id = R.id.iv_login_icon;
      ImageView ivLoginIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginIcon == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.iv_copy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.tab_like;
      LinearLayout tabLike = ViewBindings.findChildViewById(rootView, id);
      if (tabLike == null) {
        break missingId;
      }

      id = R.id.like_count;
      TextView likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.tab_fans;
      LinearLayout tabFans = ViewBindings.findChildViewById(rootView, id);
      if (tabFans == null) {
        break missingId;
      }

      id = R.id.tv_fans_count;
      TextView tvFansCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFansCount == null) {
        break missingId;
      }

      id = R.id.tab_follow;
      LinearLayout tabFollow = ViewBindings.findChildViewById(rootView, id);
      if (tabFollow == null) {
        break missingId;
      }

      id = R.id.tv_follow_count;
      TextView tvFollowCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowCount == null) {
        break missingId;
      }

      // The cast needs the passed view to be a LinearLayout; in the nested case that is the view
      // under user_info in the profile layout.
      return new LayoutWeiboProfileUserInfoBinding((LinearLayout) rootView, avatar, nickname, weiboVerify, verifyIcon, verifyName, ivLoginIcon, tvId, ivCopy, tabLike, likeCount, tabFans, tvFansCount, tabFollow, tvFollowCount);
    }
    // id here is the last one assigned before the break, which is exactly the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
