/*
 * Binds fragment_bottom_icon, whose root is itself the tool list, so rootView and bottomIconList
 * hold the same RecyclerView.
 */
package com.dorbetia.live.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dorbetia.live.push.R;

public final class FragmentBottomIconBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView bottomIconList;

  private FragmentBottomIconBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView bottomIconList) {
    this.rootView = rootView;
    this.bottomIconList = bottomIconList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated with attach set to false so that parent still supplies layout params,
    // and it is added only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bottom_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomIconBinding bind(@NonNull View rootView) {
    // No id lookup is done here, so a root view that is not a RecyclerView throws
    // ClassCastException.
    return new FragmentBottomIconBinding((RecyclerView) rootView, (RecyclerView) rootView);
  }
}
