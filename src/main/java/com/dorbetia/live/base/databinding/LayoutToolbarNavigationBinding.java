/*
 * Gives typed access to the toolbar layout, whose FrameLayout root holds one NavigationBar exposed
 * as zpuiNavigation. inflate builds the layout and passes the root to bind. bind throws, naming
 * zpui_navigation, when that child is absent.
 */
package com.dorbetia.live.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.base.R;
import com.dorbetia.live.base.zpbaseui.widget.NavigationBar;

public final class LayoutToolbarNavigationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NavigationBar zpuiNavigation;

  private LayoutToolbarNavigationBinding(@NonNull FrameLayout rootView, @NonNull NavigationBar zpuiNavigation) {
    this.rootView = rootView;
    this.zpuiNavigation = zpuiNavigation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches by hand below, so a true attachToParent with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_toolbar_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarNavigationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.zpui_navigation;
      NavigationBar zpuiNavigation = ViewBindings.findChildViewById(rootView, id);
      if (zpuiNavigation == null) {
        break missingId;
      }

      return new LayoutToolbarNavigationBinding((FrameLayout) rootView, zpuiNavigation);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
