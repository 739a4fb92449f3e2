/*
 * Base binding of item_audience_callable. It holds the avatar, call button and name views, along
 * with the row's account. The subclass's setAccount stores that account and refreshes the views
 * from it.
 */
package com.dorbetia.live.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorbetia.live.bean.call.CallTargetItem;
import com.dorbetia.live.push.R;
import com.dorbetia.live.widget.BzRankAvatarView;

/**
 * The concrete binding is ItemAudienceCallableBindingImpl; mAccount is the layout's bindable
 * variable.
 */
public abstract class ItemAudienceCallableBinding extends ViewDataBinding {
  @NonNull
  public final BzRankAvatarView bzivAvatar;

  @NonNull
  public final TextView btnCall;

  @NonNull
  public final TextView tvName;

  @Bindable
  protected CallTargetItem mAccount;

  protected ItemAudienceCallableBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BzRankAvatarView bzivAvatar, TextView btnCall, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bzivAvatar = bzivAvatar;
    this.btnCall = btnCall;
    this.tvName = tvName;
  }

  /**
   * A null account is allowed; it leaves the name empty and the button in its call state.
   */
  public abstract void setAccount(@Nullable CallTargetItem account);

  @Nullable
  public CallTargetItem getAccount() {
    return mAccount;
  }

  @NonNull
  public static ItemAudienceCallableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The cast relies on the default component producing the concrete subclass for this layout.
    return (ItemAudienceCallableBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_audience_callable, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemAudienceCallableBinding bind(@NonNull View view) {
    return (ItemAudienceCallableBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_audience_callable);
  }
}
