/*
 * Holds typed references to the views of the fragment_weibo_setting layout, whose root is a
 * FrameLayout. Inflation always goes through bind, which checks six required children in a fixed
 * order and binds the included toolbar as its own LayoutToolbarNavigationBinding. It builds the
 * instance only when all six are found; otherwise it throws with the missing view's resource name.
 */
package com.dorbetia.live.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.app.R;
import com.dorbetia.live.base.databinding.LayoutToolbarNavigationBinding;

public final class FragmentWeiboSettingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound from the included toolbar view, so the toolbar layout's own required views are checked
   * when this binding is made.
   */
  @NonNull
  public final LayoutToolbarNavigationBinding toolbar;

  @NonNull
  public final FrameLayout flNotificationTip;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llToOpen;

  @NonNull
  public final LinearLayout setting;

  @NonNull
  public final ProgressBar loading;

  private FragmentWeiboSettingBinding(@NonNull FrameLayout rootView, @NonNull LayoutToolbarNavigationBinding toolbar, @NonNull FrameLayout flNotificationTip, @NonNull ImageView ivClose, @NonNull LinearLayout llToOpen, @NonNull LinearLayout setting, @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.flNotificationTip = flNotificationTip;
    this.ivClose = ivClose;
    this.llToOpen = llToOpen;
    this.setting = setting;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeiboSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root gets no parent layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeiboSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from adding the root itself; the explicit addView below is the
    // only place it gets attached.
    View root = inflater.inflate(R.layout.fragment_weibo_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeiboSettingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit: any failed lookup breaks to the error path with id
    // still set to the view that was missing.
    missingId: {
      id = R.id.toolbar;
      View toolbar_ = ViewBindings.findChildViewById(rootView, id);
      if (toolbar_ == null) {
        break missingId;
      }
      LayoutToolbarNavigationBinding toolbar = LayoutToolbarNavigationBinding.bind(toolbar_);

      id = R.id.fl_notification_tip;
      FrameLayout flNotificationTip = ViewBindings.findChildViewById(rootView, id);
      if (flNotificationTip == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_to_open;
      LinearLayout llToOpen = ViewBindings.findChildViewById(rootView, id);
      if (llToOpen == null) {
        break missingId;
      }

      id = R.id.setting;
      LinearLayout setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; a root of another class throws
      // ClassCastException instead of the missing-view error.
      return new FragmentWeiboSettingBinding((FrameLayout) rootView, toolbar, flNotificationTip, ivClose, llToOpen, setting, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
