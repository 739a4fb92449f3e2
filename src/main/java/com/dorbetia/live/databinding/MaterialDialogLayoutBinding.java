/*
 * Binds the material_dialog_layout layout: a LinearLayout root with title and content TextViews, a
 * plain View view_gap, positive and negative FrameLayouts each paired with a TextView, a View
 * view_vertical_line and an androidx GridLayout layout_single_select_grid. inflate builds the
 * tree, and bind finds all nine children in field order, so a returned holder has no null field.
 * Nothing here sets text, visibility or listeners; the holder only exposes the views.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;

public final class MaterialDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewGap;

  @NonNull
  public final TextView tvContent;

  /**
   * The container layout_positive and the TextView tv_positive are separate fields, looked up
   * independently. The negative side has the same pair.
   */
  @NonNull
  public final FrameLayout layoutPositive;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final FrameLayout layoutNegative;

  @NonNull
  public final TextView tvNegative;

  @NonNull
  public final View viewVerticalLine;

  /**
   * This GridLayout comes from androidx.gridlayout, not android.widget. A view of a different
   * GridLayout class under this id would make the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final GridLayout layoutSingleSelectGrid;

  private MaterialDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull View viewGap, @NonNull TextView tvContent, @NonNull FrameLayout layoutPositive, @NonNull TextView tvPositive, @NonNull FrameLayout layoutNegative, @NonNull TextView tvNegative, @NonNull View viewVerticalLine, @NonNull GridLayout layoutSingleSelectGrid) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.viewGap = viewGap;
    this.tvContent = tvContent;
    this.layoutPositive = layoutPositive;
    this.tvPositive = tvPositive;
    this.layoutNegative = layoutNegative;
    this.tvNegative = tvNegative;
    this.viewVerticalLine = viewVerticalLine;
    this.layoutSingleSelectGrid = layoutSingleSelectGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached, without LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the root out of parent during inflation while still deriving
    // LayoutParams from it. addView attaches when requested and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.material_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The nine lookups run in field order, and each sets id first, so a break reports the first
    // absent view. For example, with layout_negative and tv_negative both missing, the first five
    // are found and the message names layout_negative.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_gap;
      View viewGap = ViewBindings.findChildViewById(rootView, id);
      if (viewGap == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.layout_positive;
      FrameLayout layoutPositive = ViewBindings.findChildViewById(rootView, id);
      if (layoutPositive == null) {
        break missingId;
      }

      id = R.id.tv_positive;
      TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      id = R.id.layout_negative;
      FrameLayout layoutNegative = ViewBindings.findChildViewById(rootView, id);
      if (layoutNegative == null) {
        break missingId;
      }

      id = R.id.tv_negative;
      TextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      id = R.id.view_vertical_line;
      View viewVerticalLine = ViewBindings.findChildViewById(rootView, id);
      if (viewVerticalLine == null) {
        break missingId;
      }

      id = R.id.layout_single_select_grid;
      GridLayout layoutSingleSelectGrid = ViewBindings.findChildViewById(rootView, id);
      if (layoutSingleSelectGrid == null) {
        break missingId;
      }

      // Only reached with all nine views found; the cast needs a LinearLayout root.
      return new MaterialDialogLayoutBinding((LinearLayout) rootView, tvTitle, viewGap, tvContent, layoutPositive, tvPositive, layoutNegative, tvNegative, viewVerticalLine, layoutSingleSelectGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
