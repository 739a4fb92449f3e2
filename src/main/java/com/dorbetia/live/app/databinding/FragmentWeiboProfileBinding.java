/*
 * Holds typed references to the views of the fragment_weibo_profile layout, whose root is a
 * ScrollView. Both inflate methods inflate that layout and pass its root to bind. bind finds each
 * required child by id, wraps the two included layouts in their own bindings, and only then calls
 * the private constructor. A view that cannot be found stops binding with an exception naming its
 * id, so every instance has all its fields set.
 */
package com.dorbetia.live.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.app.R;

public final class FragmentWeiboProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FrameLayout weiboUserInfo;

  /**
   * Binding for the included user_info layout; its own bind checks that layout's required views,
   * so a gap there surfaces as its exception, not this one's.
   */
  @NonNull
  public final LayoutWeiboProfileUserInfoBinding userInfo;

  @NonNull
  public final LayoutWeiboProfileNoLoginBinding noLogin;

  @NonNull
  public final LinearLayout settings;

  private FragmentWeiboProfileBinding(@NonNull ScrollView rootView, @NonNull FrameLayout weiboUserInfo, @NonNull LayoutWeiboProfileUserInfoBinding userInfo, @NonNull LayoutWeiboProfileNoLoginBinding noLogin, @NonNull LinearLayout settings) {
    this.rootView = rootView;
    this.weiboUserInfo = weiboUserInfo;
    this.userInfo = userInfo;
    this.noLogin = noLogin;
    this.settings = settings;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeiboProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeiboProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; adding to it is left to the next
    // step, which dereferences parent, so a null parent must come with attachToParent false.
    View root = inflater.inflate(R.layout.fragment_weibo_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeiboProfileBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that a break leaves it holding the id that failed; with
    // several views missing, the first in this order is the one reported.
    missingId: {
      id = R.id.weibo_user_info;
      FrameLayout weiboUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (weiboUserInfo == null) {
        break missingId;
      }

      id = R.id.user_info;
      View userInfo_ = ViewBindings.findChildViewById(rootView, id);
      if (userInfo_ == null) {
        break missingId;
      }
      LayoutWeiboProfileUserInfoBinding userInfo = LayoutWeiboProfileUserInfoBinding.bind(userInfo_);

      id = R.id.no_login;
      View noLogin_ = ViewBindings.findChildViewById(rootView, id);
      if (noLogin_ == null) {
        break missingId;
      }
      LayoutWeiboProfileNoLoginBinding noLogin = LayoutWeiboProfileNoLoginBinding.bind(noLogin_);

      id = R.id.settings;
      LinearLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      return new FragmentWeiboProfileBinding((ScrollView) rootView, weiboUserInfo, userInfo, noLogin, settings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
