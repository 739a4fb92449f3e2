/*
 * Holds typed references to the seven named child views of the item_live_buy layout, whose root is
 * a FrameLayout. The inflate overloads inflate the layout without attaching it, add it to parent
 * only when asked, and pass the result to bind. bind looks the children up by ID in declaration
 * order. If all exist, it builds the immutable holder through the private constructor; otherwise
 * it throws a NullPointerException naming the first ID it could not find.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.R;
import com.dorbetia.live.base.widget.FontTextView;

public final class ItemLiveBuyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * flRoot is a separate field from rootView: it comes from an ID lookup for fl_root under the
   * root, not from the root cast.
   */
  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final ImageView ivJewel;

  @NonNull
  public final ImageView ivJewelBg;

  @NonNull
  public final LinearLayout llExtra;

  @NonNull
  public final FontTextView tvAmount;

  @NonNull
  public final FontTextView tvCount;

  @NonNull
  public final FontTextView tvExtra;

  private ItemLiveBuyBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flRoot,
      @NonNull ImageView ivJewel, @NonNull ImageView ivJewelBg, @NonNull LinearLayout llExtra,
      @NonNull FontTextView tvAmount, @NonNull FontTextView tvCount,
      @NonNull FontTextView tvExtra) {
    this.rootView = rootView;
    this.flRoot = flRoot;
    this.ivJewel = ivJewel;
    this.ivJewelBg = ivJewelBg;
    this.llExtra = llExtra;
    this.tvAmount = tvAmount;
    this.tvCount = tvCount;
    this.tvExtra = tvExtra;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take LayoutParams suited to parent without being
    // added to it. Containers that add child views themselves need it left detached this way.
    View root = inflater.inflate(R.layout.item_live_buy, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveBuyBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // id is overwritten before each lookup, so after a break it names the view that failed. For
    // example, if fl_root and iv_jewel exist but iv_jewel_bg does not, id equals R.id.iv_jewel_bg
    // and the remaining four lookups never run.
    missingId: {
      id = R.id.fl_root;
      FrameLayout flRoot = ViewBindings.findChildViewById(rootView, id);
      if (flRoot == null) {
        break missingId;
      }

      id = R.id.iv_jewel;
      ImageView ivJewel = ViewBindings.findChildViewById(rootView, id);
      if (ivJewel == null) {
        break missingId;
      }

      id = R.id.iv_jewel_bg;
      ImageView ivJewelBg = ViewBindings.findChildViewById(rootView, id);
      if (ivJewelBg == null) {
        break missingId;
      }

      id = R.id.ll_extra;
      LinearLayout llExtra = ViewBindings.findChildViewById(rootView, id);
      if (llExtra == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      FontTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_count;
      FontTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_extra;
      FontTextView tvExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvExtra == null) {
        break missingId;
      }

      // The layout's top element must be a FrameLayout for this cast to succeed.
      return new ItemLiveBuyBinding((FrameLayout) rootView, flRoot, ivJewel, ivJewelBg, llExtra,
          tvAmount, tvCount, tvExtra);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
