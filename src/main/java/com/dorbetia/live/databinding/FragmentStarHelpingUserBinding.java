/*
 * Gives typed access to the fragment_star_helping_user layout, rooted at a LinearLayout with six
 * required children. inflate creates the view tree from the layout resource and delegates to bind.
 * bind resolves the children one at a time and either returns a fully populated holder or throws
 * naming the first missing id. The fields are final and assigned once, so a binding keeps pointing
 * at the same views for its lifetime.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;
import com.dorbetia.live.base.widget.FontTextView;
import com.dorbetia.live.base.widget.refresh.PullRefreshLayout;
import com.dorbetia.live.base.zpbaseui.widget.CommonStateLayout;

public final class FragmentStarHelpingUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flHelpGain;

  @NonNull
  public final ImageView ivHelpGain;

  @NonNull
  public final FontTextView tvHelpGainWy;

  @NonNull
  public final PullRefreshLayout layoutRefresh;

  @NonNull
  public final CommonStateLayout layoutState;

  @NonNull
  public final RecyclerView rvHelping;

  /**
   * Private, so bind is the single way in, and it only calls this once all six views are found.
   */
  private FragmentStarHelpingUserBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flHelpGain, @NonNull ImageView ivHelpGain, @NonNull FontTextView tvHelpGainWy, @NonNull PullRefreshLayout layoutRefresh, @NonNull CommonStateLayout layoutState, @NonNull RecyclerView rvHelping) {
    this.rootView = rootView;
    this.flHelpGain = flHelpGain;
    this.ivHelpGain = ivHelpGain;
    this.tvHelpGainWy = tvHelpGainWy;
    this.layoutRefresh = layoutRefresh;
    this.layoutState = layoutState;
    this.rvHelping = rvHelping;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStarHelpingUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach, which leaves the caller to add the root wherever it
    // is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStarHelpingUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false here so adding the root to the parent happens explicitly on the next
    // lines. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_star_helping_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStarHelpingUserBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single exit for all lookup failures. The last id assigned before
    // the break is the one reported.
    missingId: {
      id = R.id.fl_help_gain;
      FrameLayout flHelpGain = ViewBindings.findChildViewById(rootView, id);
      if (flHelpGain == null) {
        break missingId;
      }
      id = R.id.iv_help_gain;
      ImageView ivHelpGain = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpGain == null) {
        break missingId;
      }
      id = R.id.tv_help_gain_wy;
      FontTextView tvHelpGainWy = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpGainWy == null) {
        break missingId;
      }
      id = R.id.layout_refresh;
      PullRefreshLayout layoutRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutRefresh == null) {
        break missingId;
      }
      id = R.id.layout_state;
      CommonStateLayout layoutState = ViewBindings.findChildViewById(rootView, id);
      if (layoutState == null) {
        break missingId;
      }
      id = R.id.rv_helping;
      RecyclerView rvHelping = ViewBindings.findChildViewById(rootView, id);
      if (rvHelping == null) {
        break missingId;
      }
      // Reached only when all six lookups returned a view. The root is cast to LinearLayout, which
      // throws ClassCastException for any other root type.
      return new FragmentStarHelpingUserBinding((LinearLayout) rootView, flHelpGain, ivHelpGain, tvHelpGainWy, layoutRefresh, layoutState, rvHelping);
    }
    // For example, with fl_help_gain and iv_help_gain present but tv_help_gain_wy missing, id
    // equals R.id.tv_help_gain_wy here. getResourceName then turns it into the full resource name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
