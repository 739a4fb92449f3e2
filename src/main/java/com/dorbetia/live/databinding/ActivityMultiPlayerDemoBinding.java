/*
 * Binds the views of the activity_multi_player_demo layout so callers can reach them as fields.
 * inflate builds the layout and passes its root to bind. bind finds the two buttons, the included
 * player demo layout, the mask and the MultiPlayerView by id and stores them in final fields. If
 * any of them is absent, bind throws a NullPointerException naming that view's id, so a caller
 * gets either a binding with every field set or none at all.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.R;
import com.dorbetia.live.widget.player.MultiPlayerView;
import com.dorbetia.player.api.databinding.IncludePlayerDemoBinding;

/** The room player demo (layout activity_multi_player_demo). */
public final class ActivityMultiPlayerDemoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnExoPlayer;

  @NonNull
  public final Button btnZegoPlayer;

  @NonNull
  public final IncludePlayerDemoBinding include;

  @NonNull
  public final View mask;

  @NonNull
  public final MultiPlayerView multiPlayView;

  /**
   * Private, so instances come only from bind after every view has been found; that is what lets
   * every field be marked non-null.
   */
  private ActivityMultiPlayerDemoBinding(@NonNull FrameLayout rootView, @NonNull Button btnExoPlayer,
      @NonNull Button btnZegoPlayer, @NonNull IncludePlayerDemoBinding include, @NonNull View mask,
      @NonNull MultiPlayerView multiPlayView) {
    this.rootView = rootView;
    this.btnExoPlayer = btnExoPlayer;
    this.btnZegoPlayer = btnZegoPlayer;
    this.include = include;
    this.mask = mask;
    this.multiPlayView = multiPlayView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiPlayerDemoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's XML layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiPlayerDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it, and attaching is left
    // to the next step; attachToParent true with a null parent fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_multi_player_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultiPlayerDemoBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so when a view is missing and the block is left early,
    // id still holds that view's id; with btnZegoPlayer absent, for example, the error names
    // btnZegoPlayer and never btnExoPlayer.
    missingId: {
      id = R.id.btnExoPlayer;
      Button btnExoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (btnExoPlayer == null) {
        break missingId;
      }

      id = R.id.btnZegoPlayer;
      Button btnZegoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (btnZegoPlayer == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The included layout's root is wrapped in its own binding, so its inner views are reached
      // through include rather than through fields here.
      IncludePlayerDemoBinding binding_include = IncludePlayerDemoBinding.bind(include);

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.multiPlayView;
      MultiPlayerView multiPlayView = ViewBindings.findChildViewById(rootView, id);
      if (multiPlayView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type fails here
      // with a ClassCastException.
      return new ActivityMultiPlayerDemoBinding((FrameLayout) rootView, btnExoPlayer, btnZegoPlayer,
          binding_include, mask, multiPlayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
