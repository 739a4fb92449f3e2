/*
 * Binds the dialog_star_plan layout, a LinearLayout root with eighteen required children. Among
 * them are project widgets (AvatarFrameView, FontTextView), a ProgressBar, a MagicIndicator from
 * the net.lucode.hackware.magicindicator library and a ViewPager2. inflate produces the tree and
 * passes it to bind. bind resolves the children one by one in field order and hands them all to
 * the private constructor at once. The first child it cannot find stops the walk and is reported
 * by resource name in a NullPointerException.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.dorbetia.live.R;
import com.dorbetia.live.base.widget.FontTextView;
import com.dorbetia.live.widget.AvatarFrameView;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Instances exist only through bind, so every public field below is non-null and fixed once a
 * binding is returned.
 */
public final class DialogStarPlanBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as LinearLayout to satisfy
   * the ViewBinding contract.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivError;

  /**
   * Typed as the project's AvatarFrameView. The generic lookup in bind casts to this type at the
   * assignment, so the layout must declare that exact class or a subclass under iv_head_frame.
   */
  @NonNull
  public final AvatarFrameView ivHeadFrame;

  @NonNull
  public final FontTextView tvReward;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final FontTextView tvName;

  @NonNull
  public final FontTextView tvStarLevelName;

  @NonNull
  public final ImageView ivStarLevelIcon;

  @NonNull
  public final FontTextView tvStarLevel;

  @NonNull
  public final ImageView ivCardBg;

  @NonNull
  public final ImageView ivStageBg;

  @NonNull
  public final ProgressBar pbExp;

  @NonNull
  public final FontTextView tvNextText;

  @NonNull
  public final ImageView ivCurrentLevel;

  @NonNull
  public final FontTextView tvCurrentLevel;

  @NonNull
  public final ImageView ivNextLevel;

  @NonNull
  public final FontTextView tvNextLevel;

  @NonNull
  public final MagicIndicator tabType;

  @NonNull
  public final ViewPager2 vpStar;

  /**
   * Takes the root plus all eighteen children in the same order bind finds them. Seven parameters
   * are FontTextView and six are ImageView, so two same-typed arguments in swapped positions would
   * still compile but leave fields pointing at each other's views; keep the call in bind in step
   * with this list.
   */
  private DialogStarPlanBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivError, @NonNull AvatarFrameView ivHeadFrame, @NonNull FontTextView tvReward, @NonNull LinearLayout layoutContent, @NonNull FontTextView tvName, @NonNull FontTextView tvStarLevelName, @NonNull ImageView ivStarLevelIcon, @NonNull FontTextView tvStarLevel, @NonNull ImageView ivCardBg, @NonNull ImageView ivStageBg, @NonNull ProgressBar pbExp, @NonNull FontTextView tvNextText, @NonNull ImageView ivCurrentLevel, @NonNull FontTextView tvCurrentLevel, @NonNull ImageView ivNextLevel, @NonNull FontTextView tvNextLevel, @NonNull MagicIndicator tabType, @NonNull ViewPager2 vpStar) {
    this.rootView = rootView;
    this.ivError = ivError;
    this.ivHeadFrame = ivHeadFrame;
    this.tvReward = tvReward;
    this.layoutContent = layoutContent;
    this.tvName = tvName;
    this.tvStarLevelName = tvStarLevelName;
    this.ivStarLevelIcon = ivStarLevelIcon;
    this.tvStarLevel = tvStarLevel;
    this.ivCardBg = ivCardBg;
    this.ivStageBg = ivStageBg;
    this.pbExp = pbExp;
    this.tvNextText = tvNextText;
    this.ivCurrentLevel = ivCurrentLevel;
    this.tvCurrentLevel = tvCurrentLevel;
    this.ivNextLevel = ivNextLevel;
    this.tvNextLevel = tvNextLevel;
    this.tabType = tabType;
    this.vpStar = vpStar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStarPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_* attributes have no container to be resolved against,
    // and the returned root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStarPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment goes through the explicit addView rather than the inflater's own flag; a true
    // attachToParent with a null parent fails at that addView call.
    View root = inflater.inflate(R.layout.dialog_star_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStarPlanBinding bind(@NonNull View rootView) {
    int id;
    // The lookups start with iv_error and end with vp_star, in field order. For example, if
    // everything through pb_exp (the eleventh lookup) resolves but tv_next_text does not, the
    // block exits at the twelfth step with id equal to R.id.tv_next_text. The last six children
    // are never searched.
    missingId: {
      id = R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }
      id = R.id.iv_head_frame;
      AvatarFrameView ivHeadFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadFrame == null) {
        break missingId;
      }
      id = R.id.tv_reward;
      FontTextView tvReward = ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }
      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }
      id = R.id.tv_name;
      FontTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.tv_star_level_name;
      FontTextView tvStarLevelName = ViewBindings.findChildViewById(rootView, id);
      if (tvStarLevelName == null) {
        break missingId;
      }
      id = R.id.iv_star_level_icon;
      ImageView ivStarLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStarLevelIcon == null) {
        break missingId;
      }
      id = R.id.tv_star_level;
      FontTextView tvStarLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvStarLevel == null) {
        break missingId;
      }
      id = R.id.iv_card_bg;
      ImageView ivCardBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCardBg == null) {
        break missingId;
      }
      id = R.id.iv_stage_bg;
      ImageView ivStageBg = ViewBindings.findChildViewById(rootView, id);
      if (ivStageBg == null) {
        break missingId;
      }
      // Declared as a plain ProgressBar, so any ProgressBar subclass the layout uses under pb_exp
      // also satisfies this lookup.
      id = R.id.pb_exp;
      ProgressBar pbExp = ViewBindings.findChildViewById(rootView, id);
      if (pbExp == null) {
        break missingId;
      }
      id = R.id.tv_next_text;
      FontTextView tvNextText = ViewBindings.findChildViewById(rootView, id);
      if (tvNextText == null) {
        break missingId;
      }
      id = R.id.iv_current_level;
      ImageView ivCurrentLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrentLevel == null) {
        break missingId;
      }
      id = R.id.tv_current_level;
      FontTextView tvCurrentLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLevel == null) {
        break missingId;
      }
      id = R.id.iv_next_level;
      ImageView ivNextLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivNextLevel == null) {
        break missingId;
      }
      id = R.id.tv_next_level;
      FontTextView tvNextLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvNextLevel == null) {
        break missingId;
      }
      id = R.id.tab_type;
      MagicIndicator tabType = ViewBindings.findChildViewById(rootView, id);
      if (tabType == null) {
        break missingId;
      }
      id = R.id.vp_star;
      ViewPager2 vpStar = ViewBindings.findChildViewById(rootView, id);
      if (vpStar == null) {
        break missingId;
      }
      // All eighteen lookups succeeded. The arguments follow the constructor's parameter order
      // exactly, and the root cast requires a LinearLayout.
      return new DialogStarPlanBinding((LinearLayout) rootView, ivError, ivHeadFrame, tvReward, layoutContent, tvName, tvStarLevelName, ivStarLevelIcon, tvStarLevel, ivCardBg, ivStageBg, pbExp, tvNextText, ivCurrentLevel, tvCurrentLevel, ivNextLevel, tvNextLevel, tabType, vpStar);
    }
    // Only breaks arrive here. getResourceName converts the id left by the failed step into its
    // package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
