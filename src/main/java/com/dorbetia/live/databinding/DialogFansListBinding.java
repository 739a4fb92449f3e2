/*
 * Gives typed access to the dialog_fans_list layout: a LinearLayout root holding a RecyclerView
 * and a FontTextView title. Both inflate overloads route through bind, which finds the list first
 * and the title second by ID, then builds the immutable holder. The first absent view ends binding
 * with a NullPointerException naming its ID.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.R;
import com.dorbetia.live.base.widget.FontTextView;

public final class DialogFansListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvFans;

  @NonNull
  public final FontTextView tvTitle;

  private DialogFansListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvFans,
      @NonNull FontTextView tvTitle) {
    this.rootView = rootView;
    this.rvFans = rvFans;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFansListBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a root with no parent LayoutParams; the three-argument form takes them from a
    // container instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFansListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for LayoutParams; false keeps the inflated root detached, so bind
    // receives the layout root itself.
    View root = inflater.inflate(R.layout.dialog_fans_list, parent, false);
    if (attachToParent) {
      // Reached only when attaching is requested, so parent must be non-null then or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFansListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // After a break, id holds the ID whose lookup failed. When rv_fans is missing, tv_title is
    // never looked up.
    missingId: {
      id = R.id.rv_fans;
      RecyclerView rvFans = ViewBindings.findChildViewById(rootView, id);
      if (rvFans == null) {
        break missingId;
      }

      id = R.id.tv_title;
      FontTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one.
      return new DialogFansListBinding((LinearLayout) rootView, rvFans, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
