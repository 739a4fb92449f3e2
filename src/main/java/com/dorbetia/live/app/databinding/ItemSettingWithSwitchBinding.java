/*
 * Holds typed references to the views of the item_setting_with_switch layout, rooted in a
 * ConstraintLayout: a title, a description, an ImageView and a LiveSwitch. bind looks the four up
 * by id in that order. The inflate methods only inflate the layout and pass its root to bind.
 */
package com.dorbetia.live.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.app.R;
import com.dorbetia.live.base.widget.LiveSwitch;

public final class ItemSettingWithSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final LiveSwitch liveSwitch;

  private ItemSettingWithSwitchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title, @NonNull TextView desc, @NonNull ImageView ivNext, @NonNull LiveSwitch liveSwitch) {
    this.rootView = rootView;
    this.title = title;
    this.desc = desc;
    this.ivNext = ivNext;
    this.liveSwitch = liveSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingWithSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingWithSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_setting_with_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingWithSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      // findChildViewById is generic, so the cast to the declared type happens on assignment. A
      // view of the wrong class under this id throws ClassCastException, while an absent one
      // returns null and takes the break.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.live_switch;
      // LiveSwitch is a project widget, so the view under live_switch must be that class or a
      // subclass of it.
      LiveSwitch liveSwitch = ViewBindings.findChildViewById(rootView, id);
      if (liveSwitch == null) {
        break missingId;
      }

      return new ItemSettingWithSwitchBinding((ConstraintLayout) rootView, title, desc, ivNext, liveSwitch);
    }
    // Only reached after a break, so id holds the first of title, desc, iv_next, live_switch, in
    // that order, that had no view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
