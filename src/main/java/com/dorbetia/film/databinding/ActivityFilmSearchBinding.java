/*
 * Binds the film search screen's layout to typed fields: a root ConstraintLayout that holds two
 * fragment containers and a search toolbar. Both inflate overloads build the view tree and pass
 * its root to bind. bind resolves each child by id in a fixed order and throws on the first one
 * that is absent. Callers then reach the children through the final fields and the root through
 * getRoot.
 */
package com.dorbetia.film.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.film.R;
import com.dorbetia.live.base.zpbaseui.widget.SearchToolbar;

public final class ActivityFilmSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView filmSearchResult;

  @NonNull
  public final FragmentContainerView filmSearchTips;

  @NonNull
  public final SearchToolbar searchBar;

  private ActivityFilmSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView filmSearchResult,
      @NonNull FragmentContainerView filmSearchTips, @NonNull SearchToolbar searchBar) {
    this.rootView = rootView;
    this.filmSearchResult = filmSearchResult;
    this.filmSearchTips = filmSearchTips;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilmSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilmSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // stays false so the call returns the inflated root itself, and the addView below attaches it
    // when asked.
    View root = inflater.inflate(R.layout.activity_film_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilmSearchBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.filmSearchResult;
      FragmentContainerView filmSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (filmSearchResult == null) {
        break missingId;
      }

      id = R.id.filmSearchTips;
      FragmentContainerView filmSearchTips = ViewBindings.findChildViewById(rootView, id);
      if (filmSearchTips == null) {
        break missingId;
      }

      id = R.id.searchBar;
      SearchToolbar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type makes bind
      // throw a ClassCastException, even after all three lookups succeed.
      return new ActivityFilmSearchBinding((ConstraintLayout) rootView, filmSearchResult,
          filmSearchTips, searchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
