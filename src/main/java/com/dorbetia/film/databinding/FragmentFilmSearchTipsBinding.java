/*
 * Binds the search tips layout to typed fields: a LinearLayout with two flexbox tag areas and two
 * title rows. The title rows are bound through ItemDefaultSearchTitleBinding, so this class holds
 * nested bindings for them rather than raw views. Both inflate overloads end in bind, which checks
 * every id in order and stops at the first missing one.
 */
package com.dorbetia.film.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.film.R;
import com.google.android.flexbox.FlexboxLayout;

public final class FragmentFilmSearchTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout tagsHistory;

  @NonNull
  public final FlexboxLayout tagsHotWords;

  /**
   * Nested binding for the history title row; its inner views are reached through the nested
   * binding's fields, not through this class.
   */
  @NonNull
  public final ItemDefaultSearchTitleBinding titleHistory;

  @NonNull
  public final ItemDefaultSearchTitleBinding titleHotWords;

  private FragmentFilmSearchTipsBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout tagsHistory, @NonNull FlexboxLayout tagsHotWords,
      @NonNull ItemDefaultSearchTitleBinding titleHistory,
      @NonNull ItemDefaultSearchTitleBinding titleHotWords) {
    this.rootView = rootView;
    this.tagsHistory = tagsHistory;
    this.tagsHotWords = tagsHotWords;
    this.titleHistory = titleHistory;
    this.titleHotWords = titleHotWords;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilmSearchTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilmSearchTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, and attaching is done separately below, so
    // bind always receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_film_search_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilmSearchTipsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tagsHistory;
      FlexboxLayout tagsHistory = ViewBindings.findChildViewById(rootView, id);
      if (tagsHistory == null) {
        break missingId;
      }

      id = R.id.tagsHotWords;
      FlexboxLayout tagsHotWords = ViewBindings.findChildViewById(rootView, id);
      if (tagsHotWords == null) {
        break missingId;
      }

      id = R.id.titleHistory;
      // Looked up as a plain View because the nested binding wraps it in the next step.
      View titleHistory = ViewBindings.findChildViewById(rootView, id);
      if (titleHistory == null) {
        break missingId;
      }
      // Binding the row also checks its four inner ids. A row that is present here but lacks an
      // inner view throws from the nested bind, and the message names that inner id rather than
      // titleHistory.
      ItemDefaultSearchTitleBinding binding_titleHistory = ItemDefaultSearchTitleBinding.bind(titleHistory);

      id = R.id.titleHotWords;
      View titleHotWords = ViewBindings.findChildViewById(rootView, id);
      if (titleHotWords == null) {
        break missingId;
      }
      ItemDefaultSearchTitleBinding binding_titleHotWords = ItemDefaultSearchTitleBinding.bind(titleHotWords);

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentFilmSearchTipsBinding((LinearLayout) rootView, tagsHistory, tagsHotWords,
          binding_titleHistory, binding_titleHotWords);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
