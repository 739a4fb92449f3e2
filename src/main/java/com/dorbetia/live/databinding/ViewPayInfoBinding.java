/*
 * Gives typed access to the view_pay_info layout: a LinearLayout root holding a RecyclerView and
 * an input area with an EditText and four TextViews. inflate creates the tree and passes its root
 * to bind, the only caller of the private constructor. bind finds the seven child views by ID in
 * order and, if any lookup fails, throws naming the first missing ID. Nothing here reads or writes
 * the views' content; the fields are fixed references for the caller to use.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;

/** View binding for R.layout.view_pay_info. */
public final class ViewPayInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPayInfo;

  @NonNull
  public final LinearLayout llLiveBuyInputContainer;

  @NonNull
  public final TextView tvCustomAmountLabel;

  @NonNull
  public final EditText etCustomAmount;

  @NonNull
  public final TextView tvCustomAmountHint;

  @NonNull
  public final TextView tvCustomDiamonds;

  @NonNull
  public final TextView tvCustomExtra;

  /**
   * Called only from bind after all seven lookups succeed, so no field is ever null.
   */
  private ViewPayInfoBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvPayInfo, @NonNull LinearLayout llLiveBuyInputContainer, @NonNull TextView tvCustomAmountLabel, @NonNull EditText etCustomAmount, @NonNull TextView tvCustomAmountHint, @NonNull TextView tvCustomDiamonds, @NonNull TextView tvCustomExtra) {
    this.rootView = rootView;
    this.rvPayInfo = rvPayInfo;
    this.llLiveBuyInputContainer = llLiveBuyInputContainer;
    this.tvCustomAmountLabel = tvCustomAmountLabel;
    this.etCustomAmount = etCustomAmount;
    this.tvCustomAmountHint = tvCustomAmountHint;
    this.tvCustomDiamonds = tvCustomDiamonds;
    this.tvCustomExtra = tvCustomExtra;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPayInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the returned root is unattached and has no parent to take layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPayInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params for the root, while attaching is
    // deferred to the explicit addView below.
    View root = inflater.inflate(R.layout.view_pay_info, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPayInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The RecyclerView is looked up first, so if it is absent the message names rv_pay_info,
      // whatever other views are also missing.
      id = R.id.rv_pay_info;
      RecyclerView rvPayInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvPayInfo == null) {
        break missingId;
      }

      id = R.id.ll_live_buy_input_container;
      LinearLayout llLiveBuyInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (llLiveBuyInputContainer == null) {
        break missingId;
      }

      id = R.id.tv_custom_amount_label;
      TextView tvCustomAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomAmountLabel == null) {
        break missingId;
      }

      id = R.id.et_custom_amount;
      // The view under this ID must be an EditText or a subclass of it; any other type makes this
      // assignment throw ClassCastException.
      EditText etCustomAmount = ViewBindings.findChildViewById(rootView, id);
      if (etCustomAmount == null) {
        break missingId;
      }

      id = R.id.tv_custom_amount_hint;
      TextView tvCustomAmountHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomAmountHint == null) {
        break missingId;
      }

      id = R.id.tv_custom_diamonds;
      TextView tvCustomDiamonds = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomDiamonds == null) {
        break missingId;
      }

      id = R.id.tv_custom_extra;
      TextView tvCustomExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomExtra == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new ViewPayInfoBinding((LinearLayout) rootView, rvPayInfo, llLiveBuyInputContainer, tvCustomAmountLabel, etCustomAmount, tvCustomAmountHint, tvCustomDiamonds, tvCustomExtra);
    }
    // Reached only through a break, with id holding the failed lookup's ID. For example, id is
    // R.id.tv_custom_diamonds if the first five views were found and that one was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
