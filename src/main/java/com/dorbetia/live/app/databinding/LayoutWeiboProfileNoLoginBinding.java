/*
 * Holds the two TextViews of the layout_weibo_profile_no_login layout, rooted in a LinearLayout.
 * FragmentWeiboProfileBinding.bind calls bind here on the view it finds under no_login, so a
 * missing view in this layout fails that outer binding too.
 */
package com.dorbetia.live.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.app.R;

public final class LayoutWeiboProfileNoLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLoginToExperience;

  @NonNull
  public final TextView tvLogin;

  private LayoutWeiboProfileNoLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLoginToExperience, @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.tvLoginToExperience = tvLoginToExperience;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWeiboProfileNoLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeiboProfileNoLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater; attachment, if asked for, happens only through
    // the addView below.
    View root = inflater.inflate(R.layout.layout_weibo_profile_no_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWeiboProfileNoLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tv_login_to_experience is checked before tv_login, so if both are missing the exception
      // names tv_login_to_experience.
      id = R.id.tv_login_to_experience;
      TextView tvLoginToExperience = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginToExperience == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      // The cast holds only when the view passed in is a LinearLayout, which for the nested case
      // means the view FragmentWeiboProfileBinding found under no_login.
      return new LayoutWeiboProfileNoLoginBinding((LinearLayout) rootView, tvLoginToExperience, tvLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
