package com.dorbetia.weibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.base.zpbaseui.widget.NavigationBar;
import com.dorbetia.weibo.R;

public final class ActivityWeiboModifyNameBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final SwipeRefreshLayout layoutRefresh;

  @NonNull
  public final NavigationBar layoutTop;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final TextView tvModifyTip;

  private ActivityWeiboModifyNameBinding(@NonNull SwipeRefreshLayout rootView, @NonNull NavigationBar layoutTop, @NonNull EditText etInput, @NonNull TextView tvModifyTip) {
    this.rootView = rootView;
    this.layoutRefresh = rootView;
    this.layoutTop = layoutTop;
    this.etInput = etInput;
    this.tvModifyTip = tvModifyTip;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeiboModifyNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeiboModifyNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_weibo_modify_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeiboModifyNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_top;
      NavigationBar layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.tv_modify_tip;
      TextView tvModifyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvModifyTip == null) {
        break missingId;
      }

      return new ActivityWeiboModifyNameBinding((SwipeRefreshLayout) rootView, layoutTop, etInput, tvModifyTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
