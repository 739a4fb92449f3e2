/*
 * Wraps the layout_vp_welfare layout: a FrameLayout root containing a RecyclerView
 * recycler_welfare and an ImageView iv_done. inflate creates the tree and hands it to bind, which
 * requires both children and otherwise throws, naming the first one missing.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;

/** View binding for R.layout.layout_vp_welfare. */
public final class LayoutVpWelfareBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerWelfare;

  @NonNull
  public final ImageView ivDone;

  private LayoutVpWelfareBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerWelfare, @NonNull ImageView ivDone) {
    this.rootView = rootView;
    this.recyclerWelfare = recyclerWelfare;
    this.ivDone = ivDone;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVpWelfareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVpWelfareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only shapes LayoutParams. The addView call does
    // the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_vp_welfare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVpWelfareBinding bind(@NonNull View rootView) {
    int id;
    // recycler_welfare is checked before iv_done. If both are absent, id still holds
    // R.id.recycler_welfare at the break, and only it is reported.
    missingId: {
      id = R.id.recycler_welfare;
      RecyclerView recyclerWelfare = ViewBindings.findChildViewById(rootView, id);
      if (recyclerWelfare == null) {
        break missingId;
      }

      id = R.id.iv_done;
      ImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type makes this cast throw
      // ClassCastException.
      return new LayoutVpWelfareBinding((FrameLayout) rootView, recyclerWelfare, ivDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
