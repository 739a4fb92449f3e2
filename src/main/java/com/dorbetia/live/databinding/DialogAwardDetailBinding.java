/*
 * Gives typed access to four views of the dialog_award_detail layout through the data binding
 * framework: a constraint-layout root, a page indicator, a view pager and a title text. The static
 * inflate and bind methods pass the layout id to the framework, which returns an instance of a
 * subclass because this class is abstract. The constructor only stores the views it receives, and
 * the fields are final, so they stay fixed once built.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorbetia.live.R;
import com.dorbetia.live.base.widget.CircleIndicator;
import com.dorbetia.live.base.widget.FontTextView;
import com.dorbetia.live.base.widget.HeightWrapContentViewPager;

public abstract class DialogAwardDetailBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout awardGiftRoot;

  @NonNull
  public final CircleIndicator awardIndicator;

  @NonNull
  public final HeightWrapContentViewPager awardViewPager;

  @NonNull
  public final FontTextView giftWallAwardTitle;

  protected DialogAwardDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout awardGiftRoot, CircleIndicator awardIndicator,
      HeightWrapContentViewPager awardViewPager, FontTextView giftWallAwardTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.awardGiftRoot = awardGiftRoot;
    this.awardIndicator = awardIndicator;
    this.awardViewPager = awardViewPager;
    this.giftWallAwardTitle = giftWallAwardTitle;
  }

  @NonNull
  public static DialogAwardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so any component set through DataBindingUtil applies
    // here. attachToRoot goes straight to the framework, which differs from the view binding
    // classes below that add the view themselves.
    return (DialogAwardDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_award_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogAwardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogAwardDetailBinding bind(@NonNull View view) {
    // The layout id tells the framework which binding to build for a view that has already been
    // inflated.
    return (DialogAwardDetailBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_award_detail);
  }
}
