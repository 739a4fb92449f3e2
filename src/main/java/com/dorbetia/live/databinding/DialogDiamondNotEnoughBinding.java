/*
 * Gives typed handles to the views of dialog_diamond_not_enough inside a linear-layout root: a
 * nested buy row, a price text, and cancel and charge texts. inflate creates the view and passes
 * it to bind. bind looks up each child in turn and builds the binding only when none is missing.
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
import com.dorbetia.live.R;

/** View binding for R.layout.dialog_diamond_not_enough. */
public final class DialogDiamondNotEnoughBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutDiamondBuy;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCharge;

  private DialogDiamondNotEnoughBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutDiamondBuy, @NonNull TextView tvPrice, @NonNull TextView tvCancel, @NonNull TextView tvCharge) {
    this.rootView = rootView;
    this.layoutDiamondBuy = layoutDiamondBuy;
    this.tvPrice = tvPrice;
    this.tvCancel = tvCancel;
    this.tvCharge = tvCharge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiamondNotEnoughBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiamondNotEnoughBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the two-argument path can attach. The one-argument inflate passes a null parent and
    // false, so the root gets no layout params from a parent and stays detached.
    View root = inflater.inflate(R.layout.dialog_diamond_not_enough, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiamondNotEnoughBinding bind(@NonNull View rootView) {
    int id;
    // The first null among the four lookups ends the block. For example, a layout without tv_price
    // fails at that lookup, and tv_cancel and tv_charge are never searched.
    missingId: {
      id = R.id.layout_diamond_buy;
      LinearLayout layoutDiamondBuy = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiamondBuy == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_charge;
      TextView tvCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvCharge == null) {
        break missingId;
      }

      return new DialogDiamondNotEnoughBinding((LinearLayout) rootView, layoutDiamondBuy, tvPrice, tvCancel, tvCharge);
    }
    // Turns the numeric id into its resource name for the NullPointerException message. No binding
    // is returned on this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
