/*
 * Binds dialog_live_push_gift_setting and exposes four of its views as final fields. inflate
 * builds a new view tree, and bind wraps one already inflated. Both go through DataBindingUtil's
 * default component, so a component set with DataBindingUtil.setDefaultComponent applies here.
 */
package com.dorbetia.live.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorbetia.live.base.widget.FontTextView;
import com.dorbetia.live.push.R;

/** The concrete binding is DialogLivePushGiftSettingBindingImpl; the layout has no variables. */
public abstract class DialogLivePushGiftSettingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout arGiftLayout;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final FontTextView diableArGiftTitle;

  @NonNull
  public final FrameLayout selectArGiftIcon;

  /**
   * Subclasses pass in the views they located, and because the fields are final a binding keeps
   * the same views for its whole life.
   */
  protected DialogLivePushGiftSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout arGiftLayout, ImageView backBtn, FontTextView diableArGiftTitle, FrameLayout selectArGiftIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arGiftLayout = arGiftLayout;
    this.backBtn = backBtn;
    this.diableArGiftTitle = diableArGiftTitle;
    this.selectArGiftIcon = selectArGiftIcon;
  }

  @NonNull
  public static DialogLivePushGiftSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout params and the caller must add the
    // view itself.
    return (DialogLivePushGiftSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_live_push_gift_setting,
        root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DialogLivePushGiftSettingBinding bind(@NonNull View view) {
    // The cast relies on the binding found for this layout id being a subclass of this class.
    return (DialogLivePushGiftSettingBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_live_push_gift_setting);
  }
}
