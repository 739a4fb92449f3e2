/*
 * Binds the views of the activity_profit_layout layout, whose root is a LinearLayout. The layout
 * holds the withdraw-money row with its count and withdraw text, the tax sign row with its title,
 * a MagicIndicator and a ViewPager2. inflate builds the layout and passes its root to bind. bind
 * finds each view by id in turn and throws a NullPointerException naming the first one that is
 * absent, so every field of a returned binding is set.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.dorbetia.live.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityProfitLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutWithdrawMoney;

  @NonNull
  public final TextView tvMoneyCount;

  @NonNull
  public final TextView btnWithdraw;

  @NonNull
  public final LinearLayout layoutTaxSign;

  @NonNull
  public final TextView tvTaxSignTitle;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind once all seven views exist.
   */
  private ActivityProfitLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutWithdrawMoney, @NonNull TextView tvMoneyCount, @NonNull TextView btnWithdraw, @NonNull LinearLayout layoutTaxSign, @NonNull TextView tvTaxSignTitle, @NonNull MagicIndicator magicIndicator, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.layoutWithdrawMoney = layoutWithdrawMoney;
    this.tvMoneyCount = tvMoneyCount;
    this.btnWithdraw = btnWithdraw;
    this.layoutTaxSign = layoutTaxSign;
    this.tvTaxSignTitle = tvTaxSignTitle;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfitLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the root's layout params unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfitLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params at this point. Attaching is done below, and
    // it throws a NullPointerException if attachToParent is true while the parent is null.
    View root = inflater.inflate(R.layout.activity_profit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfitLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup keeps it pointing at the view that failed when the block is
    // left early; with viewPager absent, for example, the error names view_pager.
    missingId: {
      id = R.id.layout_withdraw_money;
      LinearLayout layoutWithdrawMoney = ViewBindings.findChildViewById(rootView, id);
      if (layoutWithdrawMoney == null) {
        break missingId;
      }

      id = R.id.tv_money_count;
      TextView tvMoneyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMoneyCount == null) {
        break missingId;
      }

      id = R.id.btn_withdraw;
      TextView btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      id = R.id.layout_tax_sign;
      LinearLayout layoutTaxSign = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaxSign == null) {
        break missingId;
      }

      id = R.id.tv_tax_sign_title;
      TextView tvTaxSignTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxSignTitle == null) {
        break missingId;
      }

      // The indicator and the pager are only found here; nothing in this class links one to the
      // other.
      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new ActivityProfitLayoutBinding((LinearLayout) rootView, layoutWithdrawMoney, tvMoneyCount, btnWithdraw, layoutTaxSign, tvTaxSignTitle, magicIndicator, viewPager);
    }
    // Reached only through a break; getResourceName gives the package:id/name form of the missing
    // id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
