/*
 * Binds a title row rooted in a RelativeLayout to its action icon, its left container, and its
 * title and subtitle text views. The row can be inflated on its own, or an already inflated row
 * can be wrapped through bind, as the tips screen does. Lookups run in a fixed order, so when
 * several views are absent the exception names only the first, checking iv_action before
 * layout_left, tv_subtitle and tv_title.
 */
package com.dorbetia.film.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.film.R;
import com.dorbetia.live.base.widget.FontTextView;

public final class ItemDefaultSearchTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAction;

  @NonNull
  public final LinearLayout layoutLeft;

  @NonNull
  public final FontTextView tvSubtitle;

  @NonNull
  public final FontTextView tvTitle;

  private ItemDefaultSearchTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAction, @NonNull LinearLayout layoutLeft,
      @NonNull FontTextView tvSubtitle, @NonNull FontTextView tvTitle) {
    this.rootView = rootView;
    this.ivAction = ivAction;
    this.layoutLeft = layoutLeft;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDefaultSearchTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // For example, inflate(inflater) is the same as inflate(inflater, null, false), which gives a
    // detached row with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDefaultSearchTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the row itself. When attachToParent is
    // true, the row is then added to parent as its last child.
    View root = inflater.inflate(R.layout.item_default_search_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDefaultSearchTitleBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_action;
      ImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      id = R.id.layout_left;
      LinearLayout layoutLeft = ViewBindings.findChildViewById(rootView, id);
      if (layoutLeft == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      FontTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      FontTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only once all four lookups have returned non-null; the root must be a
      // RelativeLayout or this cast throws.
      return new ItemDefaultSearchTitleBinding((RelativeLayout) rootView, ivAction, layoutLeft,
          tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
