/*
 * Binds the dialog_star_helping_user layout: a LinearLayout root with a back ImageView, a
 * MagicIndicator from the net.lucode.hackware.magicindicator library, and a ViewPager2. inflate
 * builds the tree and calls bind, which resolves the three children in field order before the
 * private constructor stores them. A missing child makes bind throw with that child's resource
 * name instead of returning a partial binding.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.dorbetia.live.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class DialogStarHelpingUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MagicIndicator tabType;

  @NonNull
  public final ViewPager2 vpUser;

  private DialogStarHelpingUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull MagicIndicator tabType, @NonNull ViewPager2 vpUser) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tabType = tabType;
    this.vpUser = vpUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStarHelpingUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStarHelpingUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached even when attachToParent is true, so parent only supplies
    // layout params; the addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_star_helping_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStarHelpingUserBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup's result is implicitly cast to the declared type, so a view with a matching id
    // but a different class fails with ClassCastException rather than breaking out of the block.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.tab_type;
      MagicIndicator tabType = ViewBindings.findChildViewById(rootView, id);
      if (tabType == null) {
        break missingId;
      }
      id = R.id.vp_user;
      ViewPager2 vpUser = ViewBindings.findChildViewById(rootView, id);
      if (vpUser == null) {
        break missingId;
      }
      // Reached only when all three lookups succeeded; the root cast expects the layout to start
      // with a LinearLayout.
      return new DialogStarHelpingUserBinding((LinearLayout) rootView, ivBack, tabType, vpUser);
    }
    // Only breaks arrive here, with id holding the child that was missing; the message ends with
    // that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
