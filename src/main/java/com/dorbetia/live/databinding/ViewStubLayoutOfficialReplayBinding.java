/*
 * Wraps the official replay stub layout, whose root is itself a VideoPlayView, so callers get that
 * player view typed through getRoot.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorbetia.live.R;
import com.dorbetia.live.official.view.VideoPlayView;

public final class ViewStubLayoutOfficialReplayBinding implements ViewBinding {
  @NonNull
  private final VideoPlayView rootView;

  private ViewStubLayoutOfficialReplayBinding(@NonNull VideoPlayView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public VideoPlayView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStubLayoutOfficialReplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStubLayoutOfficialReplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so parent only supplies layout params. The view is added next only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_stub_layout_official_replay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStubLayoutOfficialReplayBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with a ClassCastException.
    return new ViewStubLayoutOfficialReplayBinding((VideoPlayView) rootView);
  }
}
