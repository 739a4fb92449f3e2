/*
 * Binds the include_player_demo layout: inflate inflates it and hands the root to bind, which
 * looks up seven required child views by id and wraps them with the LinearLayout root. A view
 * missing from the layout ends binding with a NullPointerException that names its id, so the
 * layout and these lookups must change together.
 */
package com.dorbetia.player.api.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.R;

/** The player demos' controls (layout include_player_demo): state text, loading mark and buttons. */
public final class IncludePlayerDemoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnChangeFlv;

  @NonNull
  public final Button btnClearPlayInfo;

  @NonNull
  public final Button btnReloadSource;

  @NonNull
  public final Button btnRelease;

  @NonNull
  public final Button btnSetMute;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ProgressBar viewLoading;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private IncludePlayerDemoBinding(@NonNull LinearLayout rootView, @NonNull Button btnChangeFlv,
      @NonNull Button btnClearPlayInfo, @NonNull Button btnReloadSource, @NonNull Button btnRelease,
      @NonNull Button btnSetMute, @NonNull TextView textView, @NonNull ProgressBar viewLoading) {
    this.rootView = rootView;
    this.btnChangeFlv = btnChangeFlv;
    this.btnClearPlayInfo = btnClearPlayInfo;
    this.btnReloadSource = btnReloadSource;
    this.btnRelease = btnRelease;
    this.btnSetMute = btnSetMute;
    this.textView = textView;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePlayerDemoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePlayerDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added by hand below, so the returned root is always the
    // layout's own root view rather than the parent that inflate returns when attaching.
    View root = inflater.inflate(R.layout.include_player_demo, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePlayerDemoBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up, so after a break out of missingId it names the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.btnChangeFlv;
      Button btnChangeFlv = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeFlv == null) {
        break missingId;
      }

      id = R.id.btnClearPlayInfo;
      Button btnClearPlayInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnClearPlayInfo == null) {
        break missingId;
      }

      id = R.id.btnReloadSource;
      Button btnReloadSource = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadSource == null) {
        break missingId;
      }

      id = R.id.btnRelease;
      Button btnRelease = ViewBindings.findChildViewById(rootView, id);
      if (btnRelease == null) {
        break missingId;
      }

      id = R.id.btnSetMute;
      Button btnSetMute = ViewBindings.findChildViewById(rootView, id);
      if (btnSetMute == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      ProgressBar viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root fails this cast.
      return new IncludePlayerDemoBinding((LinearLayout) rootView, btnChangeFlv, btnClearPlayInfo,
          btnReloadSource, btnRelease, btnSetMute, textView, viewLoading);
    }
    // The full resource name, package and type included, is put in the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
