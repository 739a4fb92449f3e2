/*
 * Holds ten child views of dialog_party_audience_setting inside a frame-layout root. These are
 * audio and camera icons with their texts and row layouts, two further option rows, a progress bar
 * and a disconnect text. Both inflate overloads lead to bind, which searches for each child by id
 * in a fixed order. bind constructs the binding only when all ten are present and throws
 * otherwise.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;

public final class DialogPartyAudienceSettingBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, which matches the cast in bind; getRoot returns this same instance on
   * every call.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final LinearLayout layoutAudio;

  @NonNull
  public final LinearLayout layoutCamera;

  @NonNull
  public final LinearLayout layoutFuBeautify;

  @NonNull
  public final LinearLayout layoutFuEffect;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView tvAudio;

  @NonNull
  public final TextView tvCamera;

  @NonNull
  public final TextView tvDisconnect;

  private DialogPartyAudienceSettingBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAudio, @NonNull ImageView ivCamera, @NonNull LinearLayout layoutAudio, @NonNull LinearLayout layoutCamera, @NonNull LinearLayout layoutFuBeautify, @NonNull LinearLayout layoutFuEffect, @NonNull ProgressBar loading, @NonNull TextView tvAudio, @NonNull TextView tvCamera, @NonNull TextView tvDisconnect) {
    this.rootView = rootView;
    this.ivAudio = ivAudio;
    this.ivCamera = ivCamera;
    this.layoutAudio = layoutAudio;
    this.layoutCamera = layoutCamera;
    this.layoutFuBeautify = layoutFuBeautify;
    this.layoutFuEffect = layoutFuEffect;
    this.loading = loading;
    this.tvAudio = tvAudio;
    this.tvCamera = tvCamera;
    this.tvDisconnect = tvDisconnect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPartyAudienceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPartyAudienceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, then adds the view
    // itself. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_party_audience_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPartyAudienceSettingBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups follow field order and stop at the first null. For example, if both
    // iv_camera and tv_disconnect are missing, only iv_camera is named in the error.
    missingId: {
      id = R.id.iv_audio;
      ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.layout_audio;
      LinearLayout layoutAudio = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudio == null) {
        break missingId;
      }

      id = R.id.layout_camera;
      LinearLayout layoutCamera = ViewBindings.findChildViewById(rootView, id);
      if (layoutCamera == null) {
        break missingId;
      }

      id = R.id.layout_fu_beautify;
      LinearLayout layoutFuBeautify = ViewBindings.findChildViewById(rootView, id);
      if (layoutFuBeautify == null) {
        break missingId;
      }

      id = R.id.layout_fu_effect;
      LinearLayout layoutFuEffect = ViewBindings.findChildViewById(rootView, id);
      if (layoutFuEffect == null) {
        break missingId;
      }

      id = R.id.loading;
      // A ProgressBar is expected under the loading id. The generic lookup returns whatever view
      // carries that id, so a different widget type would fail with a ClassCastException at this
      // assignment.
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tv_audio;
      TextView tvAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvAudio == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      TextView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tv_disconnect;
      TextView tvDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (tvDisconnect == null) {
        break missingId;
      }

      // Only reached when all ten references are non-null. The root is cast rather than searched,
      // so a root that is not a FrameLayout throws a ClassCastException.
      return new DialogPartyAudienceSettingBinding((FrameLayout) rootView, ivAudio, ivCamera, layoutAudio, layoutCamera, layoutFuBeautify, layoutFuEffect, loading, tvAudio, tvCamera, tvDisconnect);
    }
    // id holds the id of the lookup that broke out, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
