/*
 * Binds the view_live_room_pk_rank layout, whose root is a LinearLayout, to 25 typed view fields.
 * The inflate overloads create the tree and pass its root to bind. bind resolves each child by ID:
 * the left-side views first, then the mirrored right-side set, then the two rank containers and
 * the prop entry views. It builds the binding only when all 25 are found. A missing ID stops the
 * lookups at once and surfaces as a NullPointerException carrying that ID's resource name. Because
 * of this, the lookup order decides which view is reported when several are absent.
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

public final class ViewLiveRoomPkRankBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the layout root to that type, so getRoot can return
   * it without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLeftAvatarRankFirst;

  @NonNull
  public final ImageView ivLeftRankMiniFirst;

  @NonNull
  public final ImageView ivLeftAvatarRankSecond;

  @NonNull
  public final ImageView ivLeftRankMiniSecond;

  @NonNull
  public final ImageView ivLeftAvatarRankThird;

  @NonNull
  public final ImageView ivLeftRankMiniThird;

  @NonNull
  public final FontTextView tvLeft1;

  @NonNull
  public final FontTextView tvLeft2;

  @NonNull
  public final FontTextView tvLeft3;

  @NonNull
  public final ImageView ivLeftMvp;

  @NonNull
  public final ImageView ivRightAvatarRankFirst;

  @NonNull
  public final ImageView ivRightRankMiniFirst;

  @NonNull
  public final ImageView ivRightAvatarRankSecond;

  @NonNull
  public final ImageView ivRightRankMiniSecond;

  @NonNull
  public final ImageView ivRightAvatarRankThird;

  @NonNull
  public final ImageView ivRightRankMiniThird;

  @NonNull
  public final FontTextView tvRight1;

  @NonNull
  public final FontTextView tvRight2;

  @NonNull
  public final FontTextView tvRight3;

  @NonNull
  public final ImageView ivRightMvp;

  /**
   * Found by its own ID among the root's descendants, so it is a different LinearLayout from the
   * root even though both share the type.
   */
  @NonNull
  public final LinearLayout layoutOutParkRank;

  @NonNull
  public final LinearLayout layoutOppositeRank;

  @NonNull
  public final LinearLayout pkPropEntry;

  @NonNull
  public final ImageView pkEntryIcon;

  @NonNull
  public final FontTextView propSubTitle;

  /**
   * The parameter order must match the argument list in bind. Many neighbouring parameters share
   * the type ImageView or FontTextView, so swapping two would still compile but wire the wrong
   * views.
   */
  private ViewLiveRoomPkRankBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLeftAvatarRankFirst, @NonNull ImageView ivLeftRankMiniFirst, @NonNull ImageView ivLeftAvatarRankSecond, @NonNull ImageView ivLeftRankMiniSecond, @NonNull ImageView ivLeftAvatarRankThird, @NonNull ImageView ivLeftRankMiniThird, @NonNull FontTextView tvLeft1, @NonNull FontTextView tvLeft2, @NonNull FontTextView tvLeft3, @NonNull ImageView ivLeftMvp, @NonNull ImageView ivRightAvatarRankFirst, @NonNull ImageView ivRightRankMiniFirst, @NonNull ImageView ivRightAvatarRankSecond, @NonNull ImageView ivRightRankMiniSecond, @NonNull ImageView ivRightAvatarRankThird, @NonNull ImageView ivRightRankMiniThird, @NonNull FontTextView tvRight1, @NonNull FontTextView tvRight2, @NonNull FontTextView tvRight3, @NonNull ImageView ivRightMvp, @NonNull LinearLayout layoutOutParkRank, @NonNull LinearLayout layoutOppositeRank, @NonNull LinearLayout pkPropEntry, @NonNull ImageView pkEntryIcon, @NonNull FontTextView propSubTitle) {
    this.rootView = rootView;
    this.ivLeftAvatarRankFirst = ivLeftAvatarRankFirst;
    this.ivLeftRankMiniFirst = ivLeftRankMiniFirst;
    this.ivLeftAvatarRankSecond = ivLeftAvatarRankSecond;
    this.ivLeftRankMiniSecond = ivLeftRankMiniSecond;
    this.ivLeftAvatarRankThird = ivLeftAvatarRankThird;
    this.ivLeftRankMiniThird = ivLeftRankMiniThird;
    this.tvLeft1 = tvLeft1;
    this.tvLeft2 = tvLeft2;
    this.tvLeft3 = tvLeft3;
    this.ivLeftMvp = ivLeftMvp;
    this.ivRightAvatarRankFirst = ivRightAvatarRankFirst;
    this.ivRightRankMiniFirst = ivRightRankMiniFirst;
    this.ivRightAvatarRankSecond = ivRightAvatarRankSecond;
    this.ivRightRankMiniSecond = ivRightRankMiniSecond;
    this.ivRightAvatarRankThird = ivRightAvatarRankThird;
    this.ivRightRankMiniThird = ivRightRankMiniThird;
    this.tvRight1 = tvRight1;
    this.tvRight2 = tvRight2;
    this.tvRight3 = tvRight3;
    this.ivRightMvp = ivRightMvp;
    this.layoutOutParkRank = layoutOutParkRank;
    this.layoutOppositeRank = layoutOppositeRank;
    this.pkPropEntry = pkPropEntry;
    this.pkEntryIcon = pkEntryIcon;
    this.propSubTitle = propSubTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveRoomPkRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and the caller must add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveRoomPkRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A true value would make the inflater return the parent
    // instead of the layout root, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.view_live_room_pk_rank, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true ends in NullPointerException here, before any view
      // lookup runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveRoomPkRankBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it names exactly the ID whose lookup
    // returned null.
    int id;
    // The block ends in a return, so the only way out other than returning is a break, which lands
    // on the error path below.
    missingId: {
      id = R.id.iv_left_avatar_rank_first;
      // findChildViewById searches the descendants of rootView. Its result is assigned to the
      // declared type, so a view of another class under this ID fails with ClassCastException
      // rather than the missing-view error.
      ImageView ivLeftAvatarRankFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftAvatarRankFirst == null) {
        break missingId;
      }
      id = R.id.iv_left_rank_mini_first;
      ImageView ivLeftRankMiniFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftRankMiniFirst == null) {
        break missingId;
      }
      id = R.id.iv_left_avatar_rank_second;
      ImageView ivLeftAvatarRankSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftAvatarRankSecond == null) {
        break missingId;
      }
      id = R.id.iv_left_rank_mini_second;
      ImageView ivLeftRankMiniSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftRankMiniSecond == null) {
        break missingId;
      }
      id = R.id.iv_left_avatar_rank_third;
      ImageView ivLeftAvatarRankThird = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftAvatarRankThird == null) {
        break missingId;
      }
      id = R.id.iv_left_rank_mini_third;
      ImageView ivLeftRankMiniThird = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftRankMiniThird == null) {
        break missingId;
      }
      id = R.id.tv_left1;
      FontTextView tvLeft1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft1 == null) {
        break missingId;
      }
      id = R.id.tv_left2;
      FontTextView tvLeft2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft2 == null) {
        break missingId;
      }
      id = R.id.tv_left3;
      FontTextView tvLeft3 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft3 == null) {
        break missingId;
      }
      id = R.id.iv_left_mvp;
      ImageView ivLeftMvp = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftMvp == null) {
        break missingId;
      }
      // The right-side lookups repeat the left-side sequence in the same order. For example, if
      // every left view exists but iv_right_avatar_rank_first does not, the exception names that
      // ID and none of the later IDs are checked.
      id = R.id.iv_right_avatar_rank_first;
      ImageView ivRightAvatarRankFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivRightAvatarRankFirst == null) {
        break missingId;
      }
      id = R.id.iv_right_rank_mini_first;
      ImageView ivRightRankMiniFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivRightRankMiniFirst == null) {
        break missingId;
      }
      id = R.id.iv_right_avatar_rank_second;
      ImageView ivRightAvatarRankSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivRightAvatarRankSecond == null) {
        break missingId;
      }
      id = R.id.iv_right_rank_mini_second;
      ImageView ivRightRankMiniSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivRightRankMiniSecond == null) {
        break missingId;
      }
      id = R.id.iv_right_avatar_rank_third;
      ImageView ivRightAvatarRankThird = ViewBindings.findChildViewById(rootView, id);
      if (ivRightAvatarRankThird == null) {
        break missingId;
      }
      id = R.id.iv_right_rank_mini_third;
      ImageView ivRightRankMiniThird = ViewBindings.findChildViewById(rootView, id);
      if (ivRightRankMiniThird == null) {
        break missingId;
      }
      id = R.id.tv_right1;
      FontTextView tvRight1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight1 == null) {
        break missingId;
      }
      id = R.id.tv_right2;
      FontTextView tvRight2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight2 == null) {
        break missingId;
      }
      id = R.id.tv_right3;
      FontTextView tvRight3 = ViewBindings.findChildViewById(rootView, id);
      if (tvRight3 == null) {
        break missingId;
      }
      id = R.id.iv_right_mvp;
      ImageView ivRightMvp = ViewBindings.findChildViewById(rootView, id);
      if (ivRightMvp == null) {
        break missingId;
      }
      // The two container layouts and the prop entry views come last, so a missing one is reported
      // only after all 20 left and right views have been found.
      id = R.id.layout_out_park_rank;
      LinearLayout layoutOutParkRank = ViewBindings.findChildViewById(rootView, id);
      if (layoutOutParkRank == null) {
        break missingId;
      }
      id = R.id.layout_opposite_rank;
      LinearLayout layoutOppositeRank = ViewBindings.findChildViewById(rootView, id);
      if (layoutOppositeRank == null) {
        break missingId;
      }
      id = R.id.pk_prop_entry;
      LinearLayout pkPropEntry = ViewBindings.findChildViewById(rootView, id);
      if (pkPropEntry == null) {
        break missingId;
      }
      id = R.id.pk_entry_icon;
      ImageView pkEntryIcon = ViewBindings.findChildViewById(rootView, id);
      if (pkEntryIcon == null) {
        break missingId;
      }
      id = R.id.prop_sub_title;
      FontTextView propSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (propSubTitle == null) {
        break missingId;
      }
      // Casting rootView to LinearLayout throws ClassCastException when bind is given a root of
      // another type.
      return new ViewLiveRoomPkRankBinding((LinearLayout) rootView, ivLeftAvatarRankFirst, ivLeftRankMiniFirst, ivLeftAvatarRankSecond, ivLeftRankMiniSecond, ivLeftAvatarRankThird, ivLeftRankMiniThird, tvLeft1, tvLeft2, tvLeft3, ivLeftMvp, ivRightAvatarRankFirst, ivRightRankMiniFirst, ivRightAvatarRankSecond, ivRightRankMiniSecond, ivRightAvatarRankThird, ivRightRankMiniThird, tvRight1, tvRight2, tvRight3, ivRightMvp, layoutOutParkRank, layoutOppositeRank, pkPropEntry, pkEntryIcon, propSubTitle);
    }
    // getResourceName turns the numeric ID into its full resource name so the message is readable.
    // It throws Resources.NotFoundException for an ID the resources cannot name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
