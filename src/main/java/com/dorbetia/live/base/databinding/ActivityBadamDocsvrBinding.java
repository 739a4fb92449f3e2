/*
 * Binds the document screen's layout. It either inflates activity_badam_docsvr or wraps a root
 * that is already inflated. It then looks up the pull-to-refresh layout and the content text view
 * by id and keeps them in final fields for the screen.
 */
package com.dorbetia.live.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.base.R;
import com.dorbetia.live.base.widget.refresh.PullRefreshLayout;

public final class ActivityBadamDocsvrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  @NonNull
  public final TextView contentTv;

  private ActivityBadamDocsvrBinding(@NonNull LinearLayout rootView, @NonNull PullRefreshLayout refreshLayout, @NonNull TextView contentTv) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.contentTv = contentTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBadamDocsvrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBadamDocsvrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the root still takes its layout params from parent;
    // attaching, when asked, is done by addView.
    View root = inflater.inflate(R.layout.activity_badam_docsvr, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; the one-argument inflate passes
      // false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBadamDocsvrBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so after a break the id names the view that was not found.
    missingId: {
      id = R.id.refresh_layout;
      PullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      // The cast holds only if the layout's root is a LinearLayout.
      return new ActivityBadamDocsvrBinding((LinearLayout) rootView, refreshLayout, contentTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
