/*
 * Wraps the view_seat_empty layout: a ConstraintLayout root with two TextViews, an SVGAImageView
 * and a plain divider View. inflate builds the tree, and bind resolves the four children by ID in
 * order. bind returns a binding only when all four are present; otherwise it throws with the name
 * of the first missing ID.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.opensource.svgaplayer.SVGAImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;

public final class ViewSeatEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSeatIndex;

  @NonNull
  public final SVGAImageView ivIcon;

  @NonNull
  public final TextView tvSeatText;

  @NonNull
  public final View divider;

  /**
   * Private, so a binding can only come from bind, which guarantees that all four view arguments
   * are non-null.
   */
  private ViewSeatEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvSeatIndex, @NonNull SVGAImageView ivIcon, @NonNull TextView tvSeatText, @NonNull View divider) {
    this.rootView = rootView;
    this.tvSeatIndex = tvSeatIndex;
    this.ivIcon = ivIcon;
    this.tvSeatText = tvSeatText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSeatEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSeatEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_seat_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSeatEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_seat_index;
      TextView tvSeatIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvSeatIndex == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      // The found view is assigned to SVGAImageView, so an XML view of another class under this ID
      // makes this line throw ClassCastException.
      SVGAImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_seat_text;
      TextView tvSeatText = ViewBindings.findChildViewById(rootView, id);
      if (tvSeatText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a ConstraintLayout.
      return new ViewSeatEmptyBinding((ConstraintLayout) rootView, tvSeatIndex, ivIcon, tvSeatText, divider);
    }
    // id is the first ID whose lookup returned null. For example, it is R.id.divider when the
    // other three views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
