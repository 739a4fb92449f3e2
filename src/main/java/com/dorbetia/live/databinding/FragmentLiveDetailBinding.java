/*
 * Binds the fragment_live_detail layout: a ConstraintLayout root with twenty-seven required
 * children. These include ConstraintLayout helpers (a Guideline and three Groups), standard
 * FrameLayouts and ImageViews, a plain View, and project widgets such as PkLayout, ChatLayout,
 * LiveLinkContainer and StarPlanPendantView. inflate produces the tree and passes it to bind. bind
 * looks up each child in field order, collecting all of them before the private constructor stores
 * them. If any id is absent, bind throws a NullPointerException naming the first one it could not
 * find, so a returned binding always has every field set.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;
import com.dorbetia.live.base.widget.FontTextView;
import com.dorbetia.live.room.pendant.StarPlanPendantView;
import com.dorbetia.live.widget.room.ChatLayout;
import com.dorbetia.live.widget.room.LiveLinkContainer;
import com.dorbetia.live.widget.room.ChatViewForDialogKt;
import com.dorbetia.live.widget.room.LiveRoomHorizontalScrollView;
import com.dorbetia.live.widget.room.PkAnimLayout;
import com.dorbetia.live.widget.room.PkLayout;
import com.dorbetia.live.widget.room.PkProgressbar;

/**
 * Because the constructor is private, bind is the only way to obtain an instance, and it never
 * returns one with a null field.
 */
public final class FragmentLiveDetailBinding implements ViewBinding {
  /**
   * The ConstraintLayout root, exposed only through getRoot so callers cannot replace it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLotteryContainer;

  /**
   * A Guideline is a ConstraintLayout helper used only for positioning constraints. It is still a
   * View with an id, so bind finds it like any other child.
   */
  @NonNull
  public final Guideline guideLineVideoCallBottom;

  @NonNull
  public final ImageView ivRedpaperAnim;

  @NonNull
  public final ImageView ivRedpaperEntry;

  @NonNull
  public final FrameLayout layoutRoomParts;

  @NonNull
  public final FontTextView tvRoomTitle;

  @NonNull
  public final FontTextView tvStreamerName;

  @NonNull
  public final PkLayout pkLayout;

  @NonNull
  public final PkAnimLayout pkAnimLayout;

  @NonNull
  public final PkProgressbar pkProgressbar;

  @NonNull
  public final ImageView ivCallOrPkIcon;

  @NonNull
  public final FontTextView tvCallOrPkDesc;

  @NonNull
  public final StarPlanPendantView starPlanPendant;

  @NonNull
  public final LiveRoomHorizontalScrollView roomScrollView;

  /**
   * roomGroup, cleanGroup and itemView are ConstraintLayout Group helpers. A Group changes the
   * visibility of the views it references, so toggling one affects those views rather than a
   * visible widget of its own.
   */
  @NonNull
  public final Group roomGroup;

  @NonNull
  public final Group cleanGroup;

  @NonNull
  public final ChatLayout chatLayout;

  @NonNull
  public final ChatViewForDialogKt chatView;

  @NonNull
  public final FontTextView tvSaySomething;

  @NonNull
  public final FontTextView tvAudienceCall;

  /**
   * Declared as plain View, so whatever view class the layout places under bg_view satisfies the
   * lookup.
   */
  @NonNull
  public final View bgView;

  @NonNull
  public final FrameLayout mainPlayerContainerLayout;

  @NonNull
  public final LiveLinkContainer liveLinkContainer;

  @NonNull
  public final Group itemView;

  @NonNull
  public final FontTextView layoutClose;

  @NonNull
  public final FrameLayout layoutDebug;

  @NonNull
  public final FontTextView btnPushDebug;

  /**
   * Takes the root plus all twenty-seven children in bind's lookup order. Several types repeat:
   * seven FontTextView, three FrameLayout, three ImageView and three Group parameters. A swap
   * between same-typed neighbours would still compile but mix up the fields, so edits must keep
   * this list and the call in bind aligned.
   */
  private FragmentLiveDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clLotteryContainer, @NonNull Guideline guideLineVideoCallBottom, @NonNull ImageView ivRedpaperAnim, @NonNull ImageView ivRedpaperEntry, @NonNull FrameLayout layoutRoomParts, @NonNull FontTextView tvRoomTitle, @NonNull FontTextView tvStreamerName, @NonNull PkLayout pkLayout, @NonNull PkAnimLayout pkAnimLayout, @NonNull PkProgressbar pkProgressbar, @NonNull ImageView ivCallOrPkIcon, @NonNull FontTextView tvCallOrPkDesc, @NonNull StarPlanPendantView starPlanPendant, @NonNull LiveRoomHorizontalScrollView roomScrollView, @NonNull Group roomGroup, @NonNull Group cleanGroup, @NonNull ChatLayout chatLayout, @NonNull ChatViewForDialogKt chatView, @NonNull FontTextView tvSaySomething, @NonNull FontTextView tvAudienceCall, @NonNull View bgView, @NonNull FrameLayout mainPlayerContainerLayout, @NonNull LiveLinkContainer liveLinkContainer, @NonNull Group itemView, @NonNull FontTextView layoutClose, @NonNull FrameLayout layoutDebug, @NonNull FontTextView btnPushDebug) {
    this.rootView = rootView;
    this.clLotteryContainer = clLotteryContainer;
    this.guideLineVideoCallBottom = guideLineVideoCallBottom;
    this.ivRedpaperAnim = ivRedpaperAnim;
    this.ivRedpaperEntry = ivRedpaperEntry;
    this.layoutRoomParts = layoutRoomParts;
    this.tvRoomTitle = tvRoomTitle;
    this.tvStreamerName = tvStreamerName;
    this.pkLayout = pkLayout;
    this.pkAnimLayout = pkAnimLayout;
    this.pkProgressbar = pkProgressbar;
    this.ivCallOrPkIcon = ivCallOrPkIcon;
    this.tvCallOrPkDesc = tvCallOrPkDesc;
    this.starPlanPendant = starPlanPendant;
    this.roomScrollView = roomScrollView;
    this.roomGroup = roomGroup;
    this.cleanGroup = cleanGroup;
    this.chatLayout = chatLayout;
    this.chatView = chatView;
    this.tvSaySomething = tvSaySomething;
    this.tvAudienceCall = tvAudienceCall;
    this.bgView = bgView;
    this.mainPlayerContainerLayout = mainPlayerContainerLayout;
    this.liveLinkContainer = liveLinkContainer;
    this.itemView = itemView;
    this.layoutClose = layoutClose;
    this.layoutDebug = layoutDebug;
    this.btnPushDebug = btnPushDebug;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned unattached, and its layout_* attributes have no
    // container to resolve against until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true; parent then only shapes
    // layout params, and the explicit addView does the attaching, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_live_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes id before searching, so a break leaves id on the missing child. For
    // example, if the first sixteen lookups through clean_group succeed and chat_layout is absent,
    // the block exits at step seventeen with id equal to R.id.chat_layout, and the remaining ten
    // children are never looked up.
    missingId: {
      id = R.id.cl_lottery_container;
      ConstraintLayout clLotteryContainer = ViewBindings.findChildViewById(rootView, id);
      if (clLotteryContainer == null) {
        break missingId;
      }
      id = R.id.guide_line_video_call_bottom;
      Guideline guideLineVideoCallBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideLineVideoCallBottom == null) {
        break missingId;
      }
      id = R.id.iv_redpaper_anim;
      ImageView ivRedpaperAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivRedpaperAnim == null) {
        break missingId;
      }
      id = R.id.iv_redpaper_entry;
      ImageView ivRedpaperEntry = ViewBindings.findChildViewById(rootView, id);
      if (ivRedpaperEntry == null) {
        break missingId;
      }
      id = R.id.layout_room_parts;
      FrameLayout layoutRoomParts = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoomParts == null) {
        break missingId;
      }
      id = R.id.tv_room_title;
      FontTextView tvRoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomTitle == null) {
        break missingId;
      }
      id = R.id.tv_streamer_name;
      FontTextView tvStreamerName = ViewBindings.findChildViewById(rootView, id);
      if (tvStreamerName == null) {
        break missingId;
      }
      id = R.id.pk_layout;
      PkLayout pkLayout = ViewBindings.findChildViewById(rootView, id);
      if (pkLayout == null) {
        break missingId;
      }
      id = R.id.pk_anim_layout;
      PkAnimLayout pkAnimLayout = ViewBindings.findChildViewById(rootView, id);
      if (pkAnimLayout == null) {
        break missingId;
      }
      id = R.id.pk_progressbar;
      PkProgressbar pkProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (pkProgressbar == null) {
        break missingId;
      }
      id = R.id.iv_call_or_pk_icon;
      ImageView ivCallOrPkIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCallOrPkIcon == null) {
        break missingId;
      }
      id = R.id.tv_call_or_pk_desc;
      FontTextView tvCallOrPkDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCallOrPkDesc == null) {
        break missingId;
      }
      id = R.id.star_plan_pendant;
      StarPlanPendantView starPlanPendant = ViewBindings.findChildViewById(rootView, id);
      if (starPlanPendant == null) {
        break missingId;
      }
      id = R.id.room_scroll_view;
      LiveRoomHorizontalScrollView roomScrollView = ViewBindings.findChildViewById(rootView, id);
      if (roomScrollView == null) {
        break missingId;
      }
      id = R.id.room_group;
      Group roomGroup = ViewBindings.findChildViewById(rootView, id);
      if (roomGroup == null) {
        break missingId;
      }
      id = R.id.clean_group;
      Group cleanGroup = ViewBindings.findChildViewById(rootView, id);
      if (cleanGroup == null) {
        break missingId;
      }
      id = R.id.chat_layout;
      ChatLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }
      id = R.id.chat_view;
      ChatViewForDialogKt chatView = ViewBindings.findChildViewById(rootView, id);
      if (chatView == null) {
        break missingId;
      }
      id = R.id.tv_say_something;
      FontTextView tvSaySomething = ViewBindings.findChildViewById(rootView, id);
      if (tvSaySomething == null) {
        break missingId;
      }
      id = R.id.tv_audience_call;
      FontTextView tvAudienceCall = ViewBindings.findChildViewById(rootView, id);
      if (tvAudienceCall == null) {
        break missingId;
      }
      id = R.id.bg_view;
      // The inferred type is View, so this lookup cannot fail on class, only on absence.
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }
      id = R.id.main_player_container_layout;
      FrameLayout mainPlayerContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainPlayerContainerLayout == null) {
        break missingId;
      }
      id = R.id.live_link_container;
      LiveLinkContainer liveLinkContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveLinkContainer == null) {
        break missingId;
      }
      id = R.id.item_view;
      // The lookup's implicit cast requires item_view to be a Group in the layout; any other view
      // class there throws ClassCastException instead of reaching the break.
      Group itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }
      id = R.id.layout_close;
      FontTextView layoutClose = ViewBindings.findChildViewById(rootView, id);
      if (layoutClose == null) {
        break missingId;
      }
      id = R.id.layout_debug;
      FrameLayout layoutDebug = ViewBindings.findChildViewById(rootView, id);
      if (layoutDebug == null) {
        break missingId;
      }
      id = R.id.btn_push_debug;
      FontTextView btnPushDebug = ViewBindings.findChildViewById(rootView, id);
      if (btnPushDebug == null) {
        break missingId;
      }
      // Reached only after all twenty-seven lookups returned non-null. The root cast requires the
      // layout to start with a ConstraintLayout, or a ClassCastException is thrown here.
      return new FragmentLiveDetailBinding((ConstraintLayout) rootView, clLotteryContainer, guideLineVideoCallBottom, ivRedpaperAnim, ivRedpaperEntry, layoutRoomParts, tvRoomTitle, tvStreamerName, pkLayout, pkAnimLayout, pkProgressbar, ivCallOrPkIcon, tvCallOrPkDesc, starPlanPendant, roomScrollView, roomGroup, cleanGroup, chatLayout, chatView, tvSaySomething, tvAudienceCall, bgView, mainPlayerContainerLayout, liveLinkContainer, itemView, layoutClose, layoutDebug, btnPushDebug);
    }
    // Only a break leads here. getResourceName turns the numeric id left by the failed step into
    // its package:id/entry name, which becomes the tail of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
