/*
 * Holds typed references to the views of the fragment_noble layout: a background image, a top
 * view, a MagicIndicator tab strip and a ViewPager2. Unlike the other bindings, its root is a
 * FrameLayout. inflate builds the layout and calls bind. bind finds the four children by id and
 * hands them in id order to the constructor, which casts each one to its type.
 */
package com.dorbetia.honour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.viewpager2.widget.ViewPager2;
import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.R;

/** Typed handles to fragment_noble. */
public final class FragmentNobleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final ImageView ivBackground;
  @NonNull
  public final View viewTop;
  @NonNull
  public final MagicIndicator magicIndicator;
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Indices follow bind's id array: 0 iv_background, 1 view_top, 2 magic_indicator, 3 view_pager.
   */
  private FragmentNobleBinding(@NonNull FrameLayout rootView, @NonNull View[] v) {
    this.rootView = rootView;
    this.ivBackground = (ImageView) v[0];
    this.viewTop = (View) v[1];
    this.magicIndicator = (MagicIndicator) v[2];
    this.viewPager = (ViewPager2) v[3];
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNobleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNobleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_noble, parent, false);
    // The root is added to parent only after inflation, and only when attachToParent is set.
    // Otherwise adding it is up to the caller.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNobleBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.iv_background, R.id.view_top, R.id.magic_indicator, R.id.view_pager};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        // On a missing id, the message names its resource so the layout can be checked.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new FragmentNobleBinding((FrameLayout) rootView, views);
  }
}
