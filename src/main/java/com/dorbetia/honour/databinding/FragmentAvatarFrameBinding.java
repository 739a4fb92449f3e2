/*
 * Holds typed references to the views of the fragment_avatar_frame layout, so a fragment can reach
 * its list, pull-to-refresh, state layout, login tips and balance text without its own lookups.
 * Either inflate overload builds the layout and hands its root to bind. bind looks up each
 * required child by id, stops with the missing id's resource name if one is absent, and passes the
 * found views to the private constructor.
 */
package com.dorbetia.honour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.R;
import com.dorbetia.live.base.zpbaseui.widget.CommonStateLayout;

/** Typed handles to fragment_avatar_frame. */
public final class FragmentAvatarFrameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final SwipeRefreshLayout layoutPullRefresh;
  @NonNull
  public final CommonStateLayout layoutState;
  @NonNull
  public final LinearLayout layoutLoginTips;
  @NonNull
  public final TextView tvNotLoginTips;
  @NonNull
  public final TextView tvBalance;
  @NonNull
  public final TextView tvStatus;

  /**
   * The array comes from bind and follows its id array: index 0 is recycler_view, through index 6,
   * tv_status. Changing one order means changing the other, or the casts below fail.
   */
  private FragmentAvatarFrameBinding(@NonNull LinearLayout rootView, @NonNull View[] v) {
    this.rootView = rootView;
    this.recyclerView = (RecyclerView) v[0];
    this.layoutPullRefresh = (SwipeRefreshLayout) v[1];
    this.layoutState = (CommonStateLayout) v[2];
    this.layoutLoginTips = (LinearLayout) v[3];
    this.tvNotLoginTips = (TextView) v[4];
    this.tvBalance = (TextView) v[5];
    this.tvStatus = (TextView) v[6];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAvatarFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAvatarFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but the inflater does not
    // attach it; the next step does that only when asked.
    View root = inflater.inflate(R.layout.fragment_avatar_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAvatarFrameBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.recycler_view, R.id.layout_pull_refresh, R.id.layout_state,
        R.id.layout_login_tips, R.id.tv_not_login_tips, R.id.tv_balance, R.id.tv_status};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        // A NullPointerException with the resource name, for example the name of tv_balance, tells
        // which view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new FragmentAvatarFrameBinding((LinearLayout) rootView, views);
  }
}
