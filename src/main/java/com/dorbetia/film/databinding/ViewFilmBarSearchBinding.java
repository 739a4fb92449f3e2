/*
 * Binds a search bar layout rooted in a LinearLayout to a hint container, a single hint text and a
 * TextBannerView for hints. inflate produces the view tree, and bind resolves the three children
 * by id, in order, before building a holder whose fields are all final.
 */
package com.dorbetia.film.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.film.R;
import com.dorbetia.live.base.widget.FontTextView;
import com.dorbetia.live.base.widget.textbanner.TextBannerView;

public final class ViewFilmBarSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutHint;

  @NonNull
  public final FontTextView tvHint;

  @NonNull
  public final TextBannerView viewHints;

  private ViewFilmBarSearchBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layoutHint, @NonNull FontTextView tvHint,
      @NonNull TextBannerView viewHints) {
    this.rootView = rootView;
    this.layoutHint = layoutHint;
    this.tvHint = tvHint;
    this.viewHints = viewHints;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFilmBarSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFilmBarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
    // then casts to LinearLayout.
    View root = inflater.inflate(R.layout.view_film_bar_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFilmBarSearchBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_hint;
      FrameLayout layoutHint = ViewBindings.findChildViewById(rootView, id);
      if (layoutHint == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      FontTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.view_hints;
      TextBannerView viewHints = ViewBindings.findChildViewById(rootView, id);
      if (viewHints == null) {
        break missingId;
      }

      return new ViewFilmBarSearchBinding((LinearLayout) rootView, layoutHint, tvHint, viewHints);
    }
    // For example, if layout_hint and tv_hint are found but view_hints is not, id was last set to
    // R.id.view_hints, so the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
