/*
 * Binds the dialog_user_benefit_info layout, exposing a CircleIndicator, a GridPagerView, a back
 * ImageView, a RecyclerView and a title TextView under a LinearLayout root. Unlike most sibling
 * bindings, it offers only the three-argument inflate, so callers always choose a parent and the
 * attach flag. That method inflates the tree and passes it to bind. bind resolves the five
 * children in field order before calling the private constructor, and it throws on the first one
 * missing.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.R;
import com.dorbetia.live.base.widget.CircleIndicator;
import com.dorbetia.live.base.widget.GridPagerView;

public final class DialogUserBenefitInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * CircleIndicator and GridPagerView are the project's own widgets. bind's lookups require the
   * layout to declare these classes, or subclasses of them, under their ids.
   */
  @NonNull
  public final CircleIndicator circleIndicator;

  @NonNull
  public final GridPagerView gridPagerView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvFortune;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Parameters follow the same order as the lookups in bind. Two of them, GridPagerView and
   * RecyclerView, may both be ViewGroups, but their declared types differ, so a swapped pair would
   * not compile.
   */
  private DialogUserBenefitInfoBinding(@NonNull LinearLayout rootView, @NonNull CircleIndicator circleIndicator,
      @NonNull GridPagerView gridPagerView, @NonNull ImageView ivBack, @NonNull RecyclerView rvFortune,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.circleIndicator = circleIndicator;
    this.gridPagerView = gridPagerView;
    this.ivBack = ivBack;
    this.rvFortune = rvFortune;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserBenefitInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This is the only inflate entry point here. The inflater is always told not to attach; when
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.dialog_user_benefit_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserBenefitInfoBinding bind(@NonNull View rootView) {
    int id;
    // The first child that is absent ends the search. For example, a layout missing
    // grid_pager_view reports that id, even if rv_fortune is also missing, since rv_fortune is
    // searched later.
    missingId: {
      id = R.id.circle_indicator;
      CircleIndicator circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }
      id = R.id.grid_pager_view;
      GridPagerView gridPagerView = ViewBindings.findChildViewById(rootView, id);
      if (gridPagerView == null) {
        break missingId;
      }
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.rv_fortune;
      RecyclerView rvFortune = ViewBindings.findChildViewById(rootView, id);
      if (rvFortune == null) {
        break missingId;
      }
      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }
      // Reached only when all five lookups succeeded; the cast expects the layout's root element
      // to be a LinearLayout.
      return new DialogUserBenefitInfoBinding((LinearLayout) rootView, circleIndicator, gridPagerView, ivBack,
          rvFortune, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
