package com.dorbetia.live.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorbetia.live.app.R;
import com.dorbetia.live.home.bean.StreamerReportItem;
import com.dorbetia.live.home.view.RecordItemView;

public abstract class LiveRecordItemviewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecordItemView itemAudience;

  @NonNull
  public final RecordItemView itemDuration;

  @NonNull
  public final RecordItemView itemExp;

  @NonNull
  public final RecordItemView itemGemstone;

  @NonNull
  public final RecordItemView itemLove;

  @NonNull
  public final RecordItemView itemNewFans;

  @Bindable
  protected StreamerReportItem mTotal;

  protected LiveRecordItemviewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecordItemView itemAudience, RecordItemView itemDuration, RecordItemView itemExp,
      RecordItemView itemGemstone, RecordItemView itemLove, RecordItemView itemNewFans) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemAudience = itemAudience;
    this.itemDuration = itemDuration;
    this.itemExp = itemExp;
    this.itemGemstone = itemGemstone;
    this.itemLove = itemLove;
    this.itemNewFans = itemNewFans;
  }

  public abstract void setTotal(@Nullable StreamerReportItem total);

  @Nullable
  public StreamerReportItem getTotal() {
    return mTotal;
  }

  @NonNull
  public static LiveRecordItemviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return (LiveRecordItemviewLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.live_record_itemview_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LiveRecordItemviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LiveRecordItemviewLayoutBinding bind(@NonNull View view) {
    return (LiveRecordItemviewLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.live_record_itemview_layout);
  }
}
