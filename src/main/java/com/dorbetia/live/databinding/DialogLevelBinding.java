/*
 * Wraps the dialog_level layout, exposing its LinearLayout root and a single LevelView child.
 * inflate creates the layout detached, adds it to the parent only on request, and passes it to
 * bind. bind finds the child by ID and fails with a NullPointerException naming that ID if it is
 * absent.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.R;
import com.dorbetia.live.widget.LevelView;

public final class DialogLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LevelView llInfo;

  private DialogLevelBinding(@NonNull LinearLayout rootView, @NonNull LevelView llInfo) {
    this.rootView = rootView;
    this.llInfo = llInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent supplying only LayoutParams; attaching happens below if
    // requested, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.dialog_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLevelBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, it is reported by resource name.
    int id;
    // With only one lookup, the labeled block has a single exit: a null child skips construction
    // and drops to the error below with id still set.
    missingId: {
      id = R.id.ll_info;
      LevelView llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new DialogLevelBinding((LinearLayout) rootView, llInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full package:id/ll_info name from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
