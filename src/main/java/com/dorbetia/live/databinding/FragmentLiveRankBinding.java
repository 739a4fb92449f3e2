/*
 * Gives typed access to the views of the fragment_live_rank layout so callers skip their own id
 * lookups. An inflate overload inflates the layout and passes its root to bind; callers that
 * already hold a root can call bind directly. bind resolves all seven required children by id in a
 * fixed order. It then either builds the holder through the private constructor or throws, naming
 * the first id it could not find.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;
import com.dorbetia.live.base.widget.FontTextView;
import com.dorbetia.live.base.widget.refresh.PullRefreshLayout;

public final class FragmentLiveRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutMyRank;

  @NonNull
  public final FrameLayout layoutMyRankWrap;

  @NonNull
  public final PullRefreshLayout pullRefreshLayout;

  @NonNull
  public final RecyclerView rvRank;

  @NonNull
  public final FontTextView tvTips;

  @NonNull
  public final FontTextView tvLeft;

  @NonNull
  public final FontTextView btnLogin;

  /**
   * Private, so instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private FragmentLiveRankBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout layoutMyRank, @NonNull FrameLayout layoutMyRankWrap, @NonNull PullRefreshLayout pullRefreshLayout, @NonNull RecyclerView rvRank, @NonNull FontTextView tvTips, @NonNull FontTextView tvLeft, @NonNull FontTextView btnLogin) {
    this.rootView = rootView;
    this.layoutMyRank = layoutMyRank;
    this.layoutMyRankWrap = layoutMyRankWrap;
    this.pullRefreshLayout = pullRefreshLayout;
    this.rvRank = rvRank;
    this.tvTips = tvTips;
    this.tvLeft = tvLeft;
    this.btnLogin = btnLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent only supplies layout params, and attaching
    // is done by hand below. Passing true for attachToParent with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_live_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveRankBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump to the error path after the block, with id still
    // holding the id that failed.
    missingId: {
      id = R.id.layout_my_rank;
      FrameLayout layoutMyRank = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyRank == null) {
        break missingId;
      }
      id = R.id.layout_my_rank_wrap;
      FrameLayout layoutMyRankWrap = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyRankWrap == null) {
        break missingId;
      }
      id = R.id.pull_refresh_layout;
      PullRefreshLayout pullRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (pullRefreshLayout == null) {
        break missingId;
      }
      id = R.id.rv_rank;
      RecyclerView rvRank = ViewBindings.findChildViewById(rootView, id);
      if (rvRank == null) {
        break missingId;
      }
      id = R.id.tv_tips;
      FontTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }
      id = R.id.tv_left;
      FontTextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }
      id = R.id.btn_login;
      FontTextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }
      // Reached only when all seven lookups returned a view. The cast throws ClassCastException if
      // the inflated root is not a LinearLayout.
      return new FragmentLiveRankBinding((LinearLayout) rootView, layoutMyRank, layoutMyRankWrap, pullRefreshLayout, rvRank, tvTips, tvLeft, btnLogin);
    }
    // For example, if rv_rank is absent, the first three lookups succeed, id is left at
    // R.id.rv_rank, and the message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
