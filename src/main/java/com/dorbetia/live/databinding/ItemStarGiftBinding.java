/*
 * Binds the item_star_gift layout: a LinearLayout root holding two ImageViews (iv_gift, iv_done)
 * and four FontTextViews (tv_exp, tv_exp_gain, tv_task_level, bt_gift). inflate builds the tree
 * and delegates to bind. bind finds each child by id in a fixed order and returns a holder only
 * when all six exist, so callers can use every field without null checks.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;
import com.dorbetia.live.base.widget.FontTextView;

public final class ItemStarGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final FontTextView tvExp;

  @NonNull
  public final FontTextView tvExpGain;

  @NonNull
  public final FontTextView tvTaskLevel;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final FontTextView btGift;

  private ItemStarGiftBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGift, @NonNull FontTextView tvExp, @NonNull FontTextView tvExpGain, @NonNull FontTextView tvTaskLevel, @NonNull ImageView ivDone, @NonNull FontTextView btGift) {
    this.rootView = rootView;
    this.ivGift = ivGift;
    this.tvExp = tvExp;
    this.tvExpGain = tvExpGain;
    this.tvTaskLevel = tvTaskLevel;
    this.ivDone = ivDone;
    this.btGift = btGift;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is left detached and gets no LayoutParams from any container.
   */
  @NonNull
  public static ItemStarGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStarGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that parent.
    // Attachment, if asked for, happens through addView, so parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.item_star_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStarGiftBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run iv_gift, tv_exp, tv_exp_gain, tv_task_level, iv_done, bt_gift, and the first
    // null breaks out, leaving later ones unsearched. For example, with tv_exp_gain absent, id
    // equals R.id.tv_exp_gain after the break and the message ends in id/tv_exp_gain.
    missingId: {
      id = R.id.iv_gift;
      ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }
      id = R.id.tv_exp;
      FontTextView tvExp = ViewBindings.findChildViewById(rootView, id);
      if (tvExp == null) {
        break missingId;
      }
      id = R.id.tv_exp_gain;
      FontTextView tvExpGain = ViewBindings.findChildViewById(rootView, id);
      if (tvExpGain == null) {
        break missingId;
      }
      id = R.id.tv_task_level;
      FontTextView tvTaskLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskLevel == null) {
        break missingId;
      }
      id = R.id.iv_done;
      ImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }
      id = R.id.bt_gift;
      FontTextView btGift = ViewBindings.findChildViewById(rootView, id);
      if (btGift == null) {
        break missingId;
      }
      return new ItemStarGiftBinding((LinearLayout) rootView, ivGift, tvExp, tvExpGain, tvTaskLevel, ivDone, btGift);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
