/*
 * Binds the activity_exo layout to typed fields for its two player views, an ExoPlayerView and a
 * BZExoplayerView, under a RelativeLayout root. The inflate overloads inflate the layout detached,
 * optionally add it to a parent, then hand it to bind. bind looks both children up by ID in order
 * and returns an immutable holder, or throws a NullPointerException naming the first absent ID.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.R;
import com.dorbetia.live.widget.exoplayer.BZExoplayerView;
import com.brentvatne.exoplayer.ExoPlayerView;

public final class ActivityExoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExoPlayerView exoPlayerView;

  @NonNull
  public final BZExoplayerView reactExoPlayerView;

  private ActivityExoBinding(@NonNull RelativeLayout rootView,
      @NonNull ExoPlayerView exoPlayerView, @NonNull BZExoplayerView reactExoPlayerView) {
    this.rootView = rootView;
    this.exoPlayerView = exoPlayerView;
    this.reactExoPlayerView = reactExoPlayerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Attaching is left to the addView call below, so
    // the value passed to bind is always the layout's own root.
    View root = inflater.inflate(R.layout.activity_exo, parent, false);
    if (attachToParent) {
      // Reached only when attaching is requested, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExoBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // A failed lookup breaks out with id left at the failed ID and skips construction. If
    // exoPlayerView is missing, reactExoPlayerView is never searched for.
    missingId: {
      id = R.id.exoPlayerView;
      ExoPlayerView exoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayerView == null) {
        break missingId;
      }

      id = R.id.reactExoPlayerView;
      BZExoplayerView reactExoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (reactExoPlayerView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout.
      return new ActivityExoBinding((RelativeLayout) rootView, exoPlayerView, reactExoPlayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
