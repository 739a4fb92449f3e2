/*
 * Gives typed access to the item_party_setting layout, a FrameLayout root with one required
 * CommonRegularOptionItemView child. inflate inflates the resource and passes the root to bind.
 * bind finds the child by id and returns the holder, or throws naming the id if it is absent.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.dorbetia.live.base.zpbaseui.widget.CommonRegularOptionItemView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;

public final class ItemPartySettingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CommonRegularOptionItemView optionItemView;

  private ItemPartySettingBinding(@NonNull FrameLayout rootView, @NonNull CommonRegularOptionItemView optionItemView) {
    this.rootView = rootView;
    this.optionItemView = optionItemView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPartySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPartySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens on the next lines and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_party_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPartySettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, reaching the error path always means option_item_view was not found.
      id = R.id.option_item_view;
      CommonRegularOptionItemView optionItemView = ViewBindings.findChildViewById(rootView, id);
      if (optionItemView == null) {
        break missingId;
      }

      return new ItemPartySettingBinding((FrameLayout) rootView, optionItemView);
    }
    // getResourceName converts the numeric id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
