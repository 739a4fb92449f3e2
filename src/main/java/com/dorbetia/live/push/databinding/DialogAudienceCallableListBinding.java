/*
 * Declares the data-binding holder for the callable-audience list dialog: back and empty images, a
 * pull-to-refresh container, the list and the title, plus a bindable adapter variable. The static
 * inflate and bind methods go through ViewDataBinding, which builds the concrete binding for this
 * layout. Setting the adapter through the abstract setter is what lets that concrete binding
 * refresh the views.
 */
package com.dorbetia.live.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbetia.live.base.widget.FontTextView;
import com.dorbetia.live.base.widget.refresh.PullRefreshLayout;
import com.dorbetia.live.push.R;
import com.dorbetia.live.push.dialog.AudienceCallableListDialog;

public abstract class DialogAudienceCallableListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final PullRefreshLayout layoutRefresh;

  @NonNull
  public final RecyclerView rvCallableList;

  @NonNull
  public final FontTextView tvTitle;

  /**
   * mAdapter is read by getAdapter and by the concrete binding during binding. Write it through
   * setAdapter so that a rebind is requested.
   */
  @Bindable
  protected AudienceCallableListDialog.AudienceCallableAdapter mAdapter;

  /**
   * _localFieldCount is the number of observable fields the binding watches for changes.
   */
  protected DialogAudienceCallableListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, ImageView ivEmpty, PullRefreshLayout layoutRefresh,
      RecyclerView rvCallableList, FontTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivEmpty = ivEmpty;
    this.layoutRefresh = layoutRefresh;
    this.rvCallableList = rvCallableList;
    this.tvTitle = tvTitle;
  }

  public abstract void setAdapter(@Nullable AudienceCallableListDialog.AudienceCallableAdapter adapter);

  @Nullable
  public AudienceCallableListDialog.AudienceCallableAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static DialogAudienceCallableListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component argument pass the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAudienceCallableListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding class inflateInternal creates, so the cast matches only
    // this layout.
    return (DialogAudienceCallableListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_audience_callable_list, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAudienceCallableListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAudienceCallableListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (DialogAudienceCallableListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_audience_callable_list, null, false, component);
  }

  public static DialogAudienceCallableListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAudienceCallableListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // bind expects a view already inflated from this same layout; the layout id is passed so the
    // matching binding is built for it.
    return (DialogAudienceCallableListBinding)bind(component, view, R.layout.dialog_audience_callable_list);
  }
}
