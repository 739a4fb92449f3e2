/*
 * Binds live_push_layout to typed fields. bind looks up each of the 25 child views by id, in a
 * fixed order, inside a labelled block. If every id is present, it builds the binding from all of
 * them; at the first absent id it leaves the block and throws with that id's resource name.
 * inflate inflates the layout and then calls bind, so every field of a returned binding is
 * non-null. The root itself is not looked up but is cast to FrameLayout.
 */
package com.dorbetia.live.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.TextureView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.dorbetia.live.push.widget.FontSizeSettingView;
import com.dorbetia.live.push.R;

/** View binding of live_push_layout, the streamer's go-live screen (preview, pre-live setup, countdown and tools). */
public final class LivePushLayoutBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, as ViewBinding requires; the 25 public fields are all
   * its descendants.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextureView previewView;

  @NonNull
  public final View livepushViewTopLine;

  @NonNull
  public final LinearLayout preLiveLayout;

  @NonNull
  public final View preLiveBg;

  @NonNull
  public final LinearLayout roomCoverAddLayout;

  @NonNull
  public final ImageView liveCover;

  @NonNull
  public final TextView tvChooseCover;

  @NonNull
  public final EditText etRoomTitle;

  @NonNull
  public final ImageView ivEditTitle;

  @NonNull
  public final LinearLayout llClassify;

  @NonNull
  public final ImageView ivClassify;

  @NonNull
  public final TextView tvClassify;

  @NonNull
  public final TextView blClassifyTip;

  @NonNull
  public final CheckBox cbLocation;

  @NonNull
  public final ImageView ivFeedback;

  @NonNull
  public final LinearLayout llWriteInviteCode;

  @NonNull
  public final ViewPager vpHomeGameBanner;

  @NonNull
  public final TextView openLive;

  /**
   * FontSizeSettingView is this module's own view class; the binding only holds it and calls
   * nothing on it.
   */
  @NonNull
  public final FontSizeSettingView fontSizeSettingView;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView ivPushTools;

  @NonNull
  public final FrameLayout flToolGrid;

  @NonNull
  public final TextView releaseFlag;

  @NonNull
  public final TextView tvDefinitionFlag;

  @NonNull
  public final TextView tvDefinitionBitrate;

  /**
   * Private, so only bind calls it, after checking every view, which means no field can be null.
   */
  private LivePushLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextureView previewView, @NonNull View livepushViewTopLine, @NonNull LinearLayout preLiveLayout, @NonNull View preLiveBg, @NonNull LinearLayout roomCoverAddLayout, @NonNull ImageView liveCover, @NonNull TextView tvChooseCover, @NonNull EditText etRoomTitle, @NonNull ImageView ivEditTitle, @NonNull LinearLayout llClassify, @NonNull ImageView ivClassify, @NonNull TextView tvClassify, @NonNull TextView blClassifyTip, @NonNull CheckBox cbLocation, @NonNull ImageView ivFeedback, @NonNull LinearLayout llWriteInviteCode, @NonNull ViewPager vpHomeGameBanner, @NonNull TextView openLive, @NonNull FontSizeSettingView fontSizeSettingView, @NonNull TextView tvCountdown, @NonNull TextView ivPushTools, @NonNull FrameLayout flToolGrid, @NonNull TextView releaseFlag, @NonNull TextView tvDefinitionFlag, @NonNull TextView tvDefinitionBitrate) {
    this.rootView = rootView;
    this.previewView = previewView;
    this.livepushViewTopLine = livepushViewTopLine;
    this.preLiveLayout = preLiveLayout;
    this.preLiveBg = preLiveBg;
    this.roomCoverAddLayout = roomCoverAddLayout;
    this.liveCover = liveCover;
    this.tvChooseCover = tvChooseCover;
    this.etRoomTitle = etRoomTitle;
    this.ivEditTitle = ivEditTitle;
    this.llClassify = llClassify;
    this.ivClassify = ivClassify;
    this.tvClassify = tvClassify;
    this.blClassifyTip = blClassifyTip;
    this.cbLocation = cbLocation;
    this.ivFeedback = ivFeedback;
    this.llWriteInviteCode = llWriteInviteCode;
    this.vpHomeGameBanner = vpHomeGameBanner;
    this.openLive = openLive;
    this.fontSizeSettingView = fontSizeSettingView;
    this.tvCountdown = tvCountdown;
    this.ivPushTools = ivPushTools;
    this.flToolGrid = flToolGrid;
    this.releaseFlag = releaseFlag;
    this.tvDefinitionFlag = tvDefinitionFlag;
    this.tvDefinitionBitrate = tvDefinitionBitrate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind was given, with no new lookup.
    return rootView;
  }

  @NonNull
  public static LivePushLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no layout params are made from the layout root's attributes, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePushLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, so the tree is bound before it joins
    // parent, and parent still supplies layout params.
    View root = inflater.inflate(R.layout.live_push_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, in which case parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePushLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the block so that the code after it can read which id failed.
    int id;
    // break missingId jumps past the return to the throw; the block cannot be left any other way,
    // because it ends in a return.
    missingId: {
      id = R.id.preview_view;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null for an absent id.
      TextureView previewView = ViewBindings.findChildViewById(rootView, id);
      // Leaving the block here keeps id set to this view's id, which is the id the error names.
      if (previewView == null) {
        break missingId;
      }

      id = R.id.livepush_view_top_line;
      // Typed as a plain View, so any view class under this id passes.
      View livepushViewTopLine = ViewBindings.findChildViewById(rootView, id);
      if (livepushViewTopLine == null) {
        break missingId;
      }

      id = R.id.pre_live_layout;
      // When several ids are absent, this order decides which one is reported, since only the
      // first is named.
      LinearLayout preLiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (preLiveLayout == null) {
        break missingId;
      }

      id = R.id.pre_live_bg;
      View preLiveBg = ViewBindings.findChildViewById(rootView, id);
      if (preLiveBg == null) {
        break missingId;
      }

      id = R.id.room_cover_add_layout;
      LinearLayout roomCoverAddLayout = ViewBindings.findChildViewById(rootView, id);
      if (roomCoverAddLayout == null) {
        break missingId;
      }

      id = R.id.live_cover;
      ImageView liveCover = ViewBindings.findChildViewById(rootView, id);
      if (liveCover == null) {
        break missingId;
      }

      id = R.id.tv_choose_cover;
      TextView tvChooseCover = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseCover == null) {
        break missingId;
      }

      id = R.id.et_room_title;
      EditText etRoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (etRoomTitle == null) {
        break missingId;
      }

      id = R.id.iv_edit_title;
      ImageView ivEditTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivEditTitle == null) {
        break missingId;
      }

      id = R.id.ll_classify;
      LinearLayout llClassify = ViewBindings.findChildViewById(rootView, id);
      if (llClassify == null) {
        break missingId;
      }

      id = R.id.iv_classify;
      ImageView ivClassify = ViewBindings.findChildViewById(rootView, id);
      if (ivClassify == null) {
        break missingId;
      }

      id = R.id.tv_classify;
      TextView tvClassify = ViewBindings.findChildViewById(rootView, id);
      if (tvClassify == null) {
        break missingId;
      }

      id = R.id.bl_classify_tip;
      TextView blClassifyTip = ViewBindings.findChildViewById(rootView, id);
      if (blClassifyTip == null) {
        break missingId;
      }

      id = R.id.cb_location;
      // The binding reads no checked state from this CheckBox; it only holds the view.
      CheckBox cbLocation = ViewBindings.findChildViewById(rootView, id);
      if (cbLocation == null) {
        break missingId;
      }

      id = R.id.iv_feedback;
      ImageView ivFeedback = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedback == null) {
        break missingId;
      }

      id = R.id.ll_write_invite_code;
      LinearLayout llWriteInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (llWriteInviteCode == null) {
        break missingId;
      }

      id = R.id.vp_home_game_banner;
      // The ViewPager is only found here; the binding sets no adapter or pages on it.
      ViewPager vpHomeGameBanner = ViewBindings.findChildViewById(rootView, id);
      if (vpHomeGameBanner == null) {
        break missingId;
      }

      id = R.id.open_live;
      TextView openLive = ViewBindings.findChildViewById(rootView, id);
      if (openLive == null) {
        break missingId;
      }

      id = R.id.font_size_setting_view;
      // The local's declared type adds a cast, so a view of another class under this id throws
      // ClassCastException instead of leaving the block.
      FontSizeSettingView fontSizeSettingView = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeSettingView == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.iv_push_tools;
      TextView ivPushTools = ViewBindings.findChildViewById(rootView, id);
      if (ivPushTools == null) {
        break missingId;
      }

      id = R.id.fl_tool_grid;
      FrameLayout flToolGrid = ViewBindings.findChildViewById(rootView, id);
      if (flToolGrid == null) {
        break missingId;
      }

      id = R.id.release_flag;
      TextView releaseFlag = ViewBindings.findChildViewById(rootView, id);
      if (releaseFlag == null) {
        break missingId;
      }

      id = R.id.tv_definition_flag;
      TextView tvDefinitionFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvDefinitionFlag == null) {
        break missingId;
      }

      id = R.id.tv_definition_bitrate;
      // This is the last of the 25 lookups, and the binding is built only after it succeeds.
      TextView tvDefinitionBitrate = ViewBindings.findChildViewById(rootView, id);
      if (tvDefinitionBitrate == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, so a root of another type throws ClassCastException
      // even when every id is found.
      return new LivePushLayoutBinding((FrameLayout) rootView, previewView, livepushViewTopLine, preLiveLayout, preLiveBg, roomCoverAddLayout, liveCover, tvChooseCover, etRoomTitle, ivEditTitle, llClassify, ivClassify, tvClassify, blClassifyTip, cbLocation, ivFeedback, llWriteInviteCode, vpHomeGameBanner, openLive, fontSizeSettingView, tvCountdown, ivPushTools, flToolGrid, releaseFlag, tvDefinitionFlag, tvDefinitionBitrate);
    }
    // getResourceName gives the package, type and entry, e.g. a name ending in id/tv_countdown
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Because of this throw, a caller gets either a full binding or an exception, never a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
