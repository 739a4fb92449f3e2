/*
 * Wraps an inflated dialog_party_settings view tree and looks up its ProgressBar and RecyclerView
 * once, so callers reach them through typed fields instead of repeated findViewById calls. Control
 * runs from inflate to bind to the private constructor. inflate builds the tree; bind resolves
 * each required child by id in a fixed order, then either builds the binding or throws, naming the
 * first id it could not find.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;

public final class DialogPartySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogPartySettingsBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar loading, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.loading = loading;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPartySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPartySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent only supplies layout
    // params for the root. The addView below does the attaching, and it needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_party_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPartySettingsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call to the
    // throw, with id still holding the id that was not found.
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Both children resolved, so the root is cast to LinearLayout; a layout whose root is
      // another type fails here with ClassCastException.
      return new DialogPartySettingsBinding((LinearLayout) rootView, loading, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
