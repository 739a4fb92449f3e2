/*
 * Wraps the layout_beauty_control layout and exposes its ConstraintLayout root plus each required
 * child view as a typed final field. Both inflate overloads end in bind, which looks up every
 * child by id in a fixed order and calls the private constructor only after every lookup returned
 * a view. The first missing id stops the search and is turned into its resource name for a
 * NullPointerException, so callers get either a binding whose fields are all non-null or no
 * binding at all. The binding sets no listeners, adapters or values; it only holds references.
 */
package com.dorbetia.live.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.base.widget.FontCompatCheckBox;
import com.dorbetia.live.base.widget.FontTextView;
import com.dorbetia.live.push.R;
import com.dorbetia.push.videofilter.faceunity.widget.BeautyBox;
import com.dorbetia.push.videofilter.faceunity.widget.BeautyBoxGroup;
import com.dorbetia.push.videofilter.faceunity.widget.CheckGroup;
import com.dorbetia.push.videofilter.faceunity.widget.seekbar.DiscreteSeekBar;

public final class LayoutBeautyControlBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BeautyBox beautyBoxBlurLevel;

  @NonNull
  public final BeautyBox beautyBoxCanthus;

  @NonNull
  public final BeautyBox beautyBoxCheekNarrow;

  @NonNull
  public final BeautyBox beautyBoxCheekSmall;

  @NonNull
  public final BeautyBox beautyBoxCheekThinning;

  @NonNull
  public final BeautyBox beautyBoxCheekV;

  @NonNull
  public final BeautyBox beautyBoxColorLevel;

  @NonNull
  public final BeautyBox beautyBoxEyeBright;

  @NonNull
  public final BeautyBox beautyBoxEyeEnlarge;

  @NonNull
  public final BeautyBox beautyBoxEyeRotate;

  @NonNull
  public final BeautyBox beautyBoxEyeSpace;

  @NonNull
  public final BeautyBox beautyBoxHeavyBlur;

  @NonNull
  public final BeautyBox beautyBoxIntensityChin;

  @NonNull
  public final BeautyBox beautyBoxIntensityForehead;

  @NonNull
  public final BeautyBox beautyBoxIntensityMouth;

  @NonNull
  public final BeautyBox beautyBoxIntensityNose;

  @NonNull
  public final BeautyBox beautyBoxLongNose;

  @NonNull
  public final BeautyBox beautyBoxNasolabial;

  @NonNull
  public final BeautyBox beautyBoxPhiltrum;

  @NonNull
  public final BeautyBox beautyBoxPouch;

  @NonNull
  public final BeautyBox beautyBoxRedLevel;

  @NonNull
  public final BeautyBox beautyBoxSkinDetect;

  @NonNull
  public final BeautyBox beautyBoxSmile;

  @NonNull
  public final BeautyBox beautyBoxToothWhiten;

  /**
   * Typed only as View, so the binding offers no subclass methods for it; the same holds for
   * beautyFaceShapeLine and beautyLine.
   */
  @NonNull
  public final View beautyFaceShapeCheckedLine;

  @NonNull
  public final View beautyFaceShapeLine;

  /**
   * Found by id like every other field; the binding records no link between either group and the
   * BeautyBox fields above.
   */
  @NonNull
  public final BeautyBoxGroup beautyGroupFaceShape;

  @NonNull
  public final BeautyBoxGroup beautyGroupSkinBeauty;

  @NonNull
  public final View beautyLine;

  /**
   * FontCompatCheckBox fields; the binding neither checks nor unchecks them, so their state is
   * whatever inflation produced until other code changes it.
   */
  @NonNull
  public final FontCompatCheckBox beautyRadioFaceBeauty;

  @NonNull
  public final FontCompatCheckBox beautyRadioFaceShape;

  @NonNull
  public final FontCompatCheckBox beautyRadioFilter;

  /**
   * The CheckGroup is a separate lookup; bind does not verify that the FontCompatCheckBox fields
   * are its children.
   */
  @NonNull
  public final CheckGroup beautyRadioGroup;

  @NonNull
  public final FontCompatCheckBox beautyRadioSkinBeauty;

  /**
   * Held as a reference only; range and progress are not touched here.
   */
  @NonNull
  public final DiscreteSeekBar beautySeekBar;

  @NonNull
  public final RelativeLayout faceShapeRadioLayout;

  /**
   * One of two HorizontalScrollView fields, with skinBeautySelectBlock; the binding sets neither
   * scroll position nor visibility.
   */
  @NonNull
  public final HorizontalScrollView faceShapeSelectBlock;

  /**
   * One of three RecyclerView fields, with fuEffectRecycler and rvFaceMakeup; this class assigns
   * none of them an adapter or layout manager.
   */
  @NonNull
  public final RecyclerView filterRecycleView;

  /**
   * This FrameLayout is a child found by id, unlike ActivityLivePushTestBinding, where the
   * FrameLayout is the root itself.
   */
  @NonNull
  public final FrameLayout flFaceShapeItems;

  @NonNull
  public final RecyclerView fuEffectRecycler;

  /**
   * This ImageView and tvRecoverFaceShape below are separate lookups with separate ids; the
   * binding does not tie them together or attach click handling.
   */
  @NonNull
  public final ImageView ivRecoverFaceShape;

  @NonNull
  public final RecyclerView rvFaceMakeup;

  @NonNull
  public final HorizontalScrollView skinBeautySelectBlock;

  @NonNull
  public final FontTextView tvRecoverFaceShape;

  /**
   * Private, so bind is the only way to build an instance. Parameters come in the same order as
   * the fields are declared, and the single call in bind must keep that order: many share a type,
   * so a swap would still compile.
   */
  private LayoutBeautyControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull BeautyBox beautyBoxBlurLevel, @NonNull BeautyBox beautyBoxCanthus,
      @NonNull BeautyBox beautyBoxCheekNarrow, @NonNull BeautyBox beautyBoxCheekSmall,
      @NonNull BeautyBox beautyBoxCheekThinning, @NonNull BeautyBox beautyBoxCheekV,
      @NonNull BeautyBox beautyBoxColorLevel, @NonNull BeautyBox beautyBoxEyeBright,
      @NonNull BeautyBox beautyBoxEyeEnlarge, @NonNull BeautyBox beautyBoxEyeRotate,
      @NonNull BeautyBox beautyBoxEyeSpace, @NonNull BeautyBox beautyBoxHeavyBlur,
      @NonNull BeautyBox beautyBoxIntensityChin, @NonNull BeautyBox beautyBoxIntensityForehead,
      @NonNull BeautyBox beautyBoxIntensityMouth, @NonNull BeautyBox beautyBoxIntensityNose,
      @NonNull BeautyBox beautyBoxLongNose, @NonNull BeautyBox beautyBoxNasolabial,
      @NonNull BeautyBox beautyBoxPhiltrum, @NonNull BeautyBox beautyBoxPouch,
      @NonNull BeautyBox beautyBoxRedLevel, @NonNull BeautyBox beautyBoxSkinDetect,
      @NonNull BeautyBox beautyBoxSmile, @NonNull BeautyBox beautyBoxToothWhiten,
      @NonNull View beautyFaceShapeCheckedLine, @NonNull View beautyFaceShapeLine,
      @NonNull BeautyBoxGroup beautyGroupFaceShape, @NonNull BeautyBoxGroup beautyGroupSkinBeauty,
      @NonNull View beautyLine, @NonNull FontCompatCheckBox beautyRadioFaceBeauty,
      @NonNull FontCompatCheckBox beautyRadioFaceShape, @NonNull FontCompatCheckBox beautyRadioFilter,
      @NonNull CheckGroup beautyRadioGroup, @NonNull FontCompatCheckBox beautyRadioSkinBeauty,
      @NonNull DiscreteSeekBar beautySeekBar, @NonNull RelativeLayout faceShapeRadioLayout,
      @NonNull HorizontalScrollView faceShapeSelectBlock, @NonNull RecyclerView filterRecycleView,
      @NonNull FrameLayout flFaceShapeItems, @NonNull RecyclerView fuEffectRecycler,
      @NonNull ImageView ivRecoverFaceShape, @NonNull RecyclerView rvFaceMakeup,
      @NonNull HorizontalScrollView skinBeautySelectBlock, @NonNull FontTextView tvRecoverFaceShape) {
    // Plain assignments with no checks; bind has already ensured that every argument is non-null
    // before calling.
    this.rootView = rootView;
    this.beautyBoxBlurLevel = beautyBoxBlurLevel;
    this.beautyBoxCanthus = beautyBoxCanthus;
    this.beautyBoxCheekNarrow = beautyBoxCheekNarrow;
    this.beautyBoxCheekSmall = beautyBoxCheekSmall;
    this.beautyBoxCheekThinning = beautyBoxCheekThinning;
    this.beautyBoxCheekV = beautyBoxCheekV;
    this.beautyBoxColorLevel = beautyBoxColorLevel;
    this.beautyBoxEyeBright = beautyBoxEyeBright;
    this.beautyBoxEyeEnlarge = beautyBoxEyeEnlarge;
    this.beautyBoxEyeRotate = beautyBoxEyeRotate;
    this.beautyBoxEyeSpace = beautyBoxEyeSpace;
    this.beautyBoxHeavyBlur = beautyBoxHeavyBlur;
    this.beautyBoxIntensityChin = beautyBoxIntensityChin;
    this.beautyBoxIntensityForehead = beautyBoxIntensityForehead;
    this.beautyBoxIntensityMouth = beautyBoxIntensityMouth;
    this.beautyBoxIntensityNose = beautyBoxIntensityNose;
    this.beautyBoxLongNose = beautyBoxLongNose;
    this.beautyBoxNasolabial = beautyBoxNasolabial;
    this.beautyBoxPhiltrum = beautyBoxPhiltrum;
    this.beautyBoxPouch = beautyBoxPouch;
    this.beautyBoxRedLevel = beautyBoxRedLevel;
    this.beautyBoxSkinDetect = beautyBoxSkinDetect;
    this.beautyBoxSmile = beautyBoxSmile;
    this.beautyBoxToothWhiten = beautyBoxToothWhiten;
    this.beautyFaceShapeCheckedLine = beautyFaceShapeCheckedLine;
    this.beautyFaceShapeLine = beautyFaceShapeLine;
    this.beautyGroupFaceShape = beautyGroupFaceShape;
    this.beautyGroupSkinBeauty = beautyGroupSkinBeauty;
    this.beautyLine = beautyLine;
    this.beautyRadioFaceBeauty = beautyRadioFaceBeauty;
    this.beautyRadioFaceShape = beautyRadioFaceShape;
    this.beautyRadioFilter = beautyRadioFilter;
    this.beautyRadioGroup = beautyRadioGroup;
    this.beautyRadioSkinBeauty = beautyRadioSkinBeauty;
    this.beautySeekBar = beautySeekBar;
    this.faceShapeRadioLayout = faceShapeRadioLayout;
    this.faceShapeSelectBlock = faceShapeSelectBlock;
    this.filterRecycleView = filterRecycleView;
    this.flFaceShapeItems = flFaceShapeItems;
    this.fuEffectRecycler = fuEffectRecycler;
    this.ivRecoverFaceShape = ivRecoverFaceShape;
    this.rvFaceMakeup = rvFaceMakeup;
    this.skinBeautySelectBlock = skinBeautySelectBlock;
    this.tvRecoverFaceShape = tvRecoverFaceShape;
  }

  /**
   * A covariant return of ViewBinding.getRoot, giving callers the ConstraintLayout type without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent-derived layout params and is not
   * attached anywhere.
   */
  @NonNull
  public static LayoutBeautyControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBeautyControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can create layout params from
    // it; attaching is done by hand below only when asked, and attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.layout_beauty_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even on a freshly inflated view, so a layout missing a required id fails here with
    // the NullPointerException from bind.
    return bind(root);
  }

  @NonNull
  public static LayoutBeautyControlBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that it still holds the id of the failed lookup after
    // a break; each step assigns it before searching.
    int id;
    // In this labelled block any break skips the return at its end and falls through to the error
    // path, so the constructor runs only if every lookup below succeeded.
    missingId: {
      id = R.id.beauty_box_blur_level;
      // findChildViewById returns null when the id is absent; its generic result is cast to the
      // declared variable type, so a view of another class under this id throws ClassCastException
      // instead of reaching the null check.
      BeautyBox beautyBoxBlurLevel = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxBlurLevel == null) {
        break missingId;
      }

      // Lookups run in this fixed order; for example, if both beauty_box_canthus and
      // beauty_seek_bar were absent, the search stops here and only the canthus id is reported.
      id = R.id.beauty_box_canthus;
      BeautyBox beautyBoxCanthus = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxCanthus == null) {
        break missingId;
      }

      id = R.id.beauty_box_cheek_narrow;
      BeautyBox beautyBoxCheekNarrow = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxCheekNarrow == null) {
        break missingId;
      }

      id = R.id.beauty_box_cheek_small;
      BeautyBox beautyBoxCheekSmall = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxCheekSmall == null) {
        break missingId;
      }

      id = R.id.beauty_box_cheek_thinning;
      BeautyBox beautyBoxCheekThinning = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxCheekThinning == null) {
        break missingId;
      }

      id = R.id.beauty_box_cheek_v;
      BeautyBox beautyBoxCheekV = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxCheekV == null) {
        break missingId;
      }

      id = R.id.beauty_box_color_level;
      BeautyBox beautyBoxColorLevel = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxColorLevel == null) {
        break missingId;
      }

      id = R.id.beauty_box_eye_bright;
      BeautyBox beautyBoxEyeBright = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxEyeBright == null) {
        break missingId;
      }

      id = R.id.beauty_box_eye_enlarge;
      BeautyBox beautyBoxEyeEnlarge = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxEyeEnlarge == null) {
        break missingId;
      }

      id = R.id.beauty_box_eye_rotate;
      BeautyBox beautyBoxEyeRotate = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxEyeRotate == null) {
        break missingId;
      }

      id = R.id.beauty_box_eye_space;
      BeautyBox beautyBoxEyeSpace = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxEyeSpace == null) {
        break missingId;
      }

      id = R.id.beauty_box_heavy_blur;
      BeautyBox beautyBoxHeavyBlur = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxHeavyBlur == null) {
        break missingId;
      }

      id = R.id.beauty_box_intensity_chin;
      BeautyBox beautyBoxIntensityChin = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxIntensityChin == null) {
        break missingId;
      }

      id = R.id.beauty_box_intensity_forehead;
      BeautyBox beautyBoxIntensityForehead = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxIntensityForehead == null) {
        break missingId;
      }

      id = R.id.beauty_box_intensity_mouth;
      BeautyBox beautyBoxIntensityMouth = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxIntensityMouth == null) {
        break missingId;
      }

      id = R.id.beauty_box_intensity_nose;
      BeautyBox beautyBoxIntensityNose = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxIntensityNose == null) {
        break missingId;
      }

      id = R.id.beauty_box_long_nose;
      BeautyBox beautyBoxLongNose = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxLongNose == null) {
        break missingId;
      }

      id = R.id.beauty_box_nasolabial;
      BeautyBox beautyBoxNasolabial = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxNasolabial == null) {
        break missingId;
      }

      id = R.id.beauty_box_philtrum;
      BeautyBox beautyBoxPhiltrum = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxPhiltrum == null) {
        break missingId;
      }

      id = R.id.beauty_box_pouch;
      BeautyBox beautyBoxPouch = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxPouch == null) {
        break missingId;
      }

      id = R.id.beauty_box_red_level;
      BeautyBox beautyBoxRedLevel = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxRedLevel == null) {
        break missingId;
      }

      id = R.id.beauty_box_skin_detect;
      BeautyBox beautyBoxSkinDetect = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxSkinDetect == null) {
        break missingId;
      }

      id = R.id.beauty_box_smile;
      BeautyBox beautyBoxSmile = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxSmile == null) {
        break missingId;
      }

      id = R.id.beauty_box_tooth_whiten;
      BeautyBox beautyBoxToothWhiten = ViewBindings.findChildViewById(rootView, id);
      if (beautyBoxToothWhiten == null) {
        break missingId;
      }

      // From here the types vary (plain View, BeautyBoxGroup, FontCompatCheckBox and so on); each
      // variable's declared type decides the cast applied to the view that is found.
      id = R.id.beauty_face_shape_checked_line;
      View beautyFaceShapeCheckedLine = ViewBindings.findChildViewById(rootView, id);
      if (beautyFaceShapeCheckedLine == null) {
        break missingId;
      }

      id = R.id.beauty_face_shape_line;
      View beautyFaceShapeLine = ViewBindings.findChildViewById(rootView, id);
      if (beautyFaceShapeLine == null) {
        break missingId;
      }

      id = R.id.beauty_group_face_shape;
      BeautyBoxGroup beautyGroupFaceShape = ViewBindings.findChildViewById(rootView, id);
      if (beautyGroupFaceShape == null) {
        break missingId;
      }

      id = R.id.beauty_group_skin_beauty;
      BeautyBoxGroup beautyGroupSkinBeauty = ViewBindings.findChildViewById(rootView, id);
      if (beautyGroupSkinBeauty == null) {
        break missingId;
      }

      id = R.id.beauty_line;
      View beautyLine = ViewBindings.findChildViewById(rootView, id);
      if (beautyLine == null) {
        break missingId;
      }

      id = R.id.beauty_radio_face_beauty;
      FontCompatCheckBox beautyRadioFaceBeauty = ViewBindings.findChildViewById(rootView, id);
      if (beautyRadioFaceBeauty == null) {
        break missingId;
      }

      id = R.id.beauty_radio_face_shape;
      FontCompatCheckBox beautyRadioFaceShape = ViewBindings.findChildViewById(rootView, id);
      if (beautyRadioFaceShape == null) {
        break missingId;
      }

      id = R.id.beauty_radio_filter;
      FontCompatCheckBox beautyRadioFilter = ViewBindings.findChildViewById(rootView, id);
      if (beautyRadioFilter == null) {
        break missingId;
      }

      id = R.id.beauty_radio_group;
      CheckGroup beautyRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (beautyRadioGroup == null) {
        break missingId;
      }

      id = R.id.beauty_radio_skin_beauty;
      FontCompatCheckBox beautyRadioSkinBeauty = ViewBindings.findChildViewById(rootView, id);
      if (beautyRadioSkinBeauty == null) {
        break missingId;
      }

      id = R.id.beauty_seek_bar;
      DiscreteSeekBar beautySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (beautySeekBar == null) {
        break missingId;
      }

      id = R.id.face_shape_radio_layout;
      RelativeLayout faceShapeRadioLayout = ViewBindings.findChildViewById(rootView, id);
      if (faceShapeRadioLayout == null) {
        break missingId;
      }

      id = R.id.face_shape_select_block;
      HorizontalScrollView faceShapeSelectBlock = ViewBindings.findChildViewById(rootView, id);
      if (faceShapeSelectBlock == null) {
        break missingId;
      }

      // Three RecyclerView lookups (filter_recycle_view, fu_effect_recycler, rv_face_makeup) share
      // one type, so swapping two of them in the constructor call would compile but bind the wrong
      // lists.
      id = R.id.filter_recycle_view;
      RecyclerView filterRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (filterRecycleView == null) {
        break missingId;
      }

      id = R.id.fl_face_shape_items;
      FrameLayout flFaceShapeItems = ViewBindings.findChildViewById(rootView, id);
      if (flFaceShapeItems == null) {
        break missingId;
      }

      id = R.id.fu_effect_recycler;
      RecyclerView fuEffectRecycler = ViewBindings.findChildViewById(rootView, id);
      if (fuEffectRecycler == null) {
        break missingId;
      }

      id = R.id.iv_recover_face_shape;
      ImageView ivRecoverFaceShape = ViewBindings.findChildViewById(rootView, id);
      if (ivRecoverFaceShape == null) {
        break missingId;
      }

      id = R.id.rv_face_makeup;
      RecyclerView rvFaceMakeup = ViewBindings.findChildViewById(rootView, id);
      if (rvFaceMakeup == null) {
        break missingId;
      }

      id = R.id.skin_beauty_select_block;
      HorizontalScrollView skinBeautySelectBlock = ViewBindings.findChildViewById(rootView, id);
      if (skinBeautySelectBlock == null) {
        break missingId;
      }

      // This is the last lookup; passing this check means every local is non-null.
      id = R.id.tv_recover_face_shape;
      FontTextView tvRecoverFaceShape = ViewBindings.findChildViewById(rootView, id);
      if (tvRecoverFaceShape == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all children were found, so a root of
      // another type fails here with ClassCastException rather than the missing-id message.
      // Argument order must match the constructor's parameter list.
      return new LayoutBeautyControlBinding((ConstraintLayout) rootView, beautyBoxBlurLevel, beautyBoxCanthus, beautyBoxCheekNarrow, beautyBoxCheekSmall, beautyBoxCheekThinning, beautyBoxCheekV, beautyBoxColorLevel, beautyBoxEyeBright, beautyBoxEyeEnlarge, beautyBoxEyeRotate, beautyBoxEyeSpace, beautyBoxHeavyBlur, beautyBoxIntensityChin, beautyBoxIntensityForehead, beautyBoxIntensityMouth, beautyBoxIntensityNose, beautyBoxLongNose, beautyBoxNasolabial, beautyBoxPhiltrum, beautyBoxPouch, beautyBoxRedLevel, beautyBoxSkinDetect, beautyBoxSmile, beautyBoxToothWhiten, beautyFaceShapeCheckedLine, beautyFaceShapeLine, beautyGroupFaceShape, beautyGroupSkinBeauty, beautyLine, beautyRadioFaceBeauty, beautyRadioFaceShape, beautyRadioFilter, beautyRadioGroup, beautyRadioSkinBeauty, beautySeekBar, faceShapeRadioLayout, faceShapeSelectBlock, filterRecycleView, flFaceShapeItems, fuEffectRecycler, ivRecoverFaceShape, rvFaceMakeup, skinBeautySelectBlock, tvRecoverFaceShape);
    }
    // Reached only through a break, with id holding the failed lookup; getResourceName turns it
    // into the full package:type/entry name, for example one ending in id/beauty_box_canthus. That
    // call itself throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // The binding is never returned partly filled; callers get this exception instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
