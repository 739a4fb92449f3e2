package com.dorbetia.weibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.base.zpbaseui.widget.CommonStateLayout;
import com.dorbetia.live.base.zpbaseui.widget.NavigationBar;
import com.dorbetia.weibo.R;

public final class ActivityWeiboPersonalInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavigationBar layoutTop;

  @NonNull
  public final SwipeRefreshLayout layoutRefresh;

  @NonNull
  public final CommonStateLayout layoutState;

  @NonNull
  public final LinearLayout layoutAvatar;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout layoutCheckAvatar;

  @NonNull
  public final LinearLayout layoutNickname;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final LinearLayout layoutGender;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final LinearLayout layoutBirthTime;

  @NonNull
  public final TextView tvBirthTime;

  @NonNull
  public final LinearLayout layoutArea;

  @NonNull
  public final TextView tvArea;

  private ActivityWeiboPersonalInfoBinding(@NonNull LinearLayout rootView, @NonNull NavigationBar layoutTop, @NonNull SwipeRefreshLayout layoutRefresh, @NonNull CommonStateLayout layoutState, @NonNull LinearLayout layoutAvatar, @NonNull ImageView ivAvatar, @NonNull LinearLayout layoutCheckAvatar, @NonNull LinearLayout layoutNickname, @NonNull TextView tvNickname, @NonNull LinearLayout layoutGender, @NonNull TextView tvGender, @NonNull LinearLayout layoutBirthTime, @NonNull TextView tvBirthTime, @NonNull LinearLayout layoutArea, @NonNull TextView tvArea) {
    this.rootView = rootView;
    this.layoutTop = layoutTop;
    this.layoutRefresh = layoutRefresh;
    this.layoutState = layoutState;
    this.layoutAvatar = layoutAvatar;
    this.ivAvatar = ivAvatar;
    this.layoutCheckAvatar = layoutCheckAvatar;
    this.layoutNickname = layoutNickname;
    this.tvNickname = tvNickname;
    this.layoutGender = layoutGender;
    this.tvGender = tvGender;
    this.layoutBirthTime = layoutBirthTime;
    this.tvBirthTime = tvBirthTime;
    this.layoutArea = layoutArea;
    this.tvArea = tvArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeiboPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeiboPersonalInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_weibo_personal_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeiboPersonalInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_top;
      NavigationBar layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.layout_refresh;
      SwipeRefreshLayout layoutRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutRefresh == null) {
        break missingId;
      }

      id = R.id.layout_state;
      CommonStateLayout layoutState = ViewBindings.findChildViewById(rootView, id);
      if (layoutState == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      LinearLayout layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layout_check_avatar;
      LinearLayout layoutCheckAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckAvatar == null) {
        break missingId;
      }

      id = R.id.layout_nickname;
      LinearLayout layoutNickname = ViewBindings.findChildViewById(rootView, id);
      if (layoutNickname == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.layout_gender;
      LinearLayout layoutGender = ViewBindings.findChildViewById(rootView, id);
      if (layoutGender == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.layout_birth_time;
      LinearLayout layoutBirthTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutBirthTime == null) {
        break missingId;
      }

      id = R.id.tv_birth_time;
      TextView tvBirthTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthTime == null) {
        break missingId;
      }

      id = R.id.layout_area;
      LinearLayout layoutArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutArea == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      return new ActivityWeiboPersonalInfoBinding((LinearLayout) rootView, layoutTop, layoutRefresh, layoutState, layoutAvatar, ivAvatar, layoutCheckAvatar, layoutNickname, tvNickname, layoutGender, tvGender, layoutBirthTime, tvBirthTime, layoutArea, tvArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
