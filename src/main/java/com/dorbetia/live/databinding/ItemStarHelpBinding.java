/*
 * Binds the item_star_help layout, whose LinearLayout root contains a BzRankAvatarView bziv_avatar
 * and two FontTextViews, tv_name and tv_count. inflate creates the tree, and bind resolves the
 * three children by id, yielding a holder only if every one is present.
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
import com.dorbetia.live.base.widget.FontTextView;
import com.dorbetia.live.widget.BzRankAvatarView;

public final class ItemStarHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BzRankAvatarView bzivAvatar;

  @NonNull
  public final FontTextView tvName;

  @NonNull
  public final FontTextView tvCount;

  private ItemStarHelpBinding(@NonNull LinearLayout rootView, @NonNull BzRankAvatarView bzivAvatar, @NonNull FontTextView tvName, @NonNull FontTextView tvCount) {
    this.rootView = rootView;
    this.bzivAvatar = bzivAvatar;
    this.tvName = tvName;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStarHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStarHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for LayoutParams during inflation. The explicit addView
    // attaches the root, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.item_star_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStarHelpBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to one shared error path. id is updated before
    // each search, so after a break it identifies the missing view, e.g. R.id.tv_count when only
    // the count text is absent.
    missingId: {
      id = R.id.bziv_avatar;
      BzRankAvatarView bzivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (bzivAvatar == null) {
        break missingId;
      }
      id = R.id.tv_name;
      FontTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.tv_count;
      FontTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }
      return new ItemStarHelpBinding((LinearLayout) rootView, bzivAvatar, tvName, tvCount);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
