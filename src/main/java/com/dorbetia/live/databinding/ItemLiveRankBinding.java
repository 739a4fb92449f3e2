/*
 * Gives typed access to the item_live_rank layout, a LinearLayout root with eleven required
 * children that include several level views. The inflate overloads inflate the resource and
 * forward the root to bind. bind looks up each child in declaration order, stops at the first id
 * that returns null, and throws with that id's resource name. Otherwise it passes all eleven views
 * to the private constructor. The resulting holder's fields are final, so callers reuse the same
 * view references each time they read them.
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
import com.dorbetia.live.widget.BzRankAvatarView;
import com.dorbetia.live.widget.level.AccountLevelView;
import com.dorbetia.live.widget.level.FansLevelView;
import com.dorbetia.live.widget.level.StreamerLevelView;

public final class ItemLiveRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BzRankAvatarView rankAvatarView;

  @NonNull
  public final FontTextView tvRankNum;

  @NonNull
  public final ImageView ivRankNum;

  @NonNull
  public final FontTextView tvName;

  @NonNull
  public final FontTextView tvScore;

  @NonNull
  public final FrameLayout flLiving;

  @NonNull
  public final StreamerLevelView streamerLevelView;

  @NonNull
  public final AccountLevelView accountLevelView;

  @NonNull
  public final ImageView ivGender;

  @NonNull
  public final LinearLayout llFansLayout;

  @NonNull
  public final FansLevelView fansLevelView;

  /**
   * Private, so a holder exists only after bind has confirmed all eleven views are present.
   */
  private ItemLiveRankBinding(@NonNull LinearLayout rootView, @NonNull BzRankAvatarView rankAvatarView, @NonNull FontTextView tvRankNum, @NonNull ImageView ivRankNum, @NonNull FontTextView tvName, @NonNull FontTextView tvScore, @NonNull FrameLayout flLiving, @NonNull StreamerLevelView streamerLevelView, @NonNull AccountLevelView accountLevelView, @NonNull ImageView ivGender, @NonNull LinearLayout llFansLayout, @NonNull FansLevelView fansLevelView) {
    this.rootView = rootView;
    this.rankAvatarView = rankAvatarView;
    this.tvRankNum = tvRankNum;
    this.ivRankNum = ivRankNum;
    this.tvName = tvName;
    this.tvScore = tvScore;
    this.flLiving = flLiving;
    this.streamerLevelView = streamerLevelView;
    this.accountLevelView = accountLevelView;
    this.ivGender = ivGender;
    this.llFansLayout = llFansLayout;
    this.fansLevelView = fansLevelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root is returned detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so the parent contributes layout params only. The next lines do the
    // attaching, which fails with a NullPointerException when attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.item_live_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveRankBinding bind(@NonNull View rootView) {
    int id;
    // A single labeled block collects every lookup failure into one exit. Whatever id was last
    // assigned before the break is the one reported.
    missingId: {
      id = R.id.rank_avatar_view;
      BzRankAvatarView rankAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (rankAvatarView == null) {
        break missingId;
      }
      id = R.id.tv_rank_num;
      FontTextView tvRankNum = ViewBindings.findChildViewById(rootView, id);
      if (tvRankNum == null) {
        break missingId;
      }
      id = R.id.iv_rank_num;
      ImageView ivRankNum = ViewBindings.findChildViewById(rootView, id);
      if (ivRankNum == null) {
        break missingId;
      }
      id = R.id.tv_name;
      FontTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.tv_score;
      FontTextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }
      id = R.id.fl_living;
      FrameLayout flLiving = ViewBindings.findChildViewById(rootView, id);
      if (flLiving == null) {
        break missingId;
      }
      id = R.id.streamer_level_view;
      StreamerLevelView streamerLevelView = ViewBindings.findChildViewById(rootView, id);
      if (streamerLevelView == null) {
        break missingId;
      }
      id = R.id.account_level_view;
      AccountLevelView accountLevelView = ViewBindings.findChildViewById(rootView, id);
      if (accountLevelView == null) {
        break missingId;
      }
      id = R.id.iv_gender;
      ImageView ivGender = ViewBindings.findChildViewById(rootView, id);
      if (ivGender == null) {
        break missingId;
      }
      id = R.id.ll_fans_layout;
      LinearLayout llFansLayout = ViewBindings.findChildViewById(rootView, id);
      if (llFansLayout == null) {
        break missingId;
      }
      id = R.id.fans_level_view;
      FansLevelView fansLevelView = ViewBindings.findChildViewById(rootView, id);
      if (fansLevelView == null) {
        break missingId;
      }
      // Runs only once all eleven lookups succeed. It throws ClassCastException if the root view
      // is not a LinearLayout.
      return new ItemLiveRankBinding((LinearLayout) rootView, rankAvatarView, tvRankNum, ivRankNum, tvName, tvScore, flLiving, streamerLevelView, accountLevelView, ivGender, llFansLayout, fansLevelView);
    }
    // For example, if account_level_view is missing, the seven earlier lookups pass, id holds
    // R.id.account_level_view, and iv_gender, ll_fans_layout and fans_level_view are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
