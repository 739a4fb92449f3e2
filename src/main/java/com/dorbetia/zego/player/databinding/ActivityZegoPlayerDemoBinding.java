/*
 * Binds the views of the activity_zego_player_demo layout to typed fields, so callers get the root
 * ConstraintLayout, a nested binding for the included player-demo layout and the ZegoPlayerView
 * without manual lookups. Both inflate overloads inflate the layout and hand its root to bind,
 * which looks up each required child by id and throws if any is absent.
 */
package com.dorbetia.zego.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.player.api.databinding.IncludePlayerDemoBinding;
import com.dorbetia.zego.player.R;
import com.dorbetia.zego.widget.player.liveroom.ZegoPlayerView;

public final class ActivityZegoPlayerDemoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludePlayerDemoBinding include;

  @NonNull
  public final ZegoPlayerView zegoPlayView;

  private ActivityZegoPlayerDemoBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludePlayerDemoBinding include, @NonNull ZegoPlayerView zegoPlayView) {
    this.rootView = rootView;
    this.include = include;
    this.zegoPlayView = zegoPlayView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZegoPlayerDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZegoPlayerDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards; when attachToParent is true, parent
    // must be non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_zego_player_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZegoPlayerDemoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // The labelled block sends each failed lookup to one shared error path; reaching the return
    // means both views were found.
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The included layout gets its own nested binding rather than a raw View.
      IncludePlayerDemoBinding binding_include = IncludePlayerDemoBinding.bind(include);

      id = R.id.zegoPlayView;
      ZegoPlayerView zegoPlayView = ViewBindings.findChildViewById(rootView, id);
      if (zegoPlayView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ActivityZegoPlayerDemoBinding((ConstraintLayout) rootView, binding_include,
          zegoPlayView);
    }
    // Turns the numeric id into its resource name, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
