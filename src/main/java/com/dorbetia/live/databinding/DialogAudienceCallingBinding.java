/*
 * Binds the views of the dialog_audience_calling layout, whose root is a LinearLayout. The layout
 * has two calling slots, each with a BzRankAvatarView, a name and a cancel text. Below them are a
 * PullRefreshLayout, a CommonStateLayout and a RecyclerView for the calling list, followed by four
 * FontTextView actions: invite, call, cancel call and quit. inflate builds the layout and passes
 * its root to bind. bind looks up the thirteen views in that order and throws a
 * NullPointerException naming the first one that is absent. Every field of a returned binding is
 * therefore set.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;
import com.dorbetia.live.base.widget.FontTextView;
import com.dorbetia.live.base.widget.refresh.PullRefreshLayout;
import com.dorbetia.live.base.zpbaseui.widget.CommonStateLayout;
import com.dorbetia.live.widget.BzRankAvatarView;

public final class DialogAudienceCallingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BzRankAvatarView ivCalling1;

  @NonNull
  public final FontTextView tvName1;

  @NonNull
  public final FontTextView btnCancel1;

  @NonNull
  public final BzRankAvatarView ivCalling2;

  @NonNull
  public final FontTextView tvName2;

  @NonNull
  public final FontTextView btnCancel2;

  @NonNull
  public final PullRefreshLayout pullRefreshLayout;

  @NonNull
  public final CommonStateLayout layoutState;

  @NonNull
  public final RecyclerView rvCallingList;

  @NonNull
  public final FontTextView btInvite;

  @NonNull
  public final FontTextView btCall;

  @NonNull
  public final FontTextView btCancelCall;

  @NonNull
  public final FontTextView btQuit;

  /**
   * Private, so a dialog binding exists only after bind has found all thirteen views.
   */
  private DialogAudienceCallingBinding(@NonNull LinearLayout rootView, @NonNull BzRankAvatarView ivCalling1, @NonNull FontTextView tvName1, @NonNull FontTextView btnCancel1, @NonNull BzRankAvatarView ivCalling2, @NonNull FontTextView tvName2, @NonNull FontTextView btnCancel2, @NonNull PullRefreshLayout pullRefreshLayout, @NonNull CommonStateLayout layoutState, @NonNull RecyclerView rvCallingList, @NonNull FontTextView btInvite, @NonNull FontTextView btCall, @NonNull FontTextView btCancelCall, @NonNull FontTextView btQuit) {
    this.rootView = rootView;
    this.ivCalling1 = ivCalling1;
    this.tvName1 = tvName1;
    this.btnCancel1 = btnCancel1;
    this.ivCalling2 = ivCalling2;
    this.tvName2 = tvName2;
    this.btnCancel2 = btnCancel2;
    this.pullRefreshLayout = pullRefreshLayout;
    this.layoutState = layoutState;
    this.rvCallingList = rvCallingList;
    this.btInvite = btInvite;
    this.btCall = btCall;
    this.btCancelCall = btCancelCall;
    this.btQuit = btQuit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudienceCallingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's XML layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudienceCallingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params at this point, and attaching is done by hand
    // below. Passing attachToParent true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_audience_calling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudienceCallingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends any missing view straight to the error below. id is assigned before
    // each lookup, so after a break it still holds the id that failed.
    missingId: {
      // The first slot's three views are found in order avatar, name, cancel. If tvName1 is
      // absent, the error names tv_name1 even though ivCalling1 was already found.
      id = R.id.iv_calling1;
      BzRankAvatarView ivCalling1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCalling1 == null) {
        break missingId;
      }
      id = R.id.tv_name1;
      FontTextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }
      id = R.id.btn_cancel1;
      FontTextView btnCancel1 = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel1 == null) {
        break missingId;
      }
      // The second slot mirrors the first, with ids ending in 2. Both slots are required, so a
      // layout that drops one cannot be bound.
      id = R.id.iv_calling2;
      BzRankAvatarView ivCalling2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCalling2 == null) {
        break missingId;
      }
      id = R.id.tv_name2;
      FontTextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }
      id = R.id.btn_cancel2;
      FontTextView btnCancel2 = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel2 == null) {
        break missingId;
      }
      // The refresh layout, the state layout and the list are only found here; nothing in this
      // class ties them together.
      id = R.id.pull_refresh_layout;
      PullRefreshLayout pullRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (pullRefreshLayout == null) {
        break missingId;
      }
      id = R.id.layout_state;
      CommonStateLayout layoutState = ViewBindings.findChildViewById(rootView, id);
      if (layoutState == null) {
        break missingId;
      }
      id = R.id.rv_calling_list;
      RecyclerView rvCallingList = ViewBindings.findChildViewById(rootView, id);
      if (rvCallingList == null) {
        break missingId;
      }
      // The four actions are FontTextViews rather than buttons; any click handling is set on them
      // by the caller.
      id = R.id.bt_invite;
      FontTextView btInvite = ViewBindings.findChildViewById(rootView, id);
      if (btInvite == null) {
        break missingId;
      }
      id = R.id.bt_call;
      FontTextView btCall = ViewBindings.findChildViewById(rootView, id);
      if (btCall == null) {
        break missingId;
      }
      id = R.id.bt_cancel_call;
      FontTextView btCancelCall = ViewBindings.findChildViewById(rootView, id);
      if (btCancelCall == null) {
        break missingId;
      }
      id = R.id.bt_quit;
      FontTextView btQuit = ViewBindings.findChildViewById(rootView, id);
      if (btQuit == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new DialogAudienceCallingBinding((LinearLayout) rootView, ivCalling1, tvName1, btnCancel1, ivCalling2, tvName2, btnCancel2, pullRefreshLayout, layoutState, rvCallingList, btInvite, btCall, btCancelCall, btQuit);
    }
    // Reached only through a break; getResourceName gives the package:id/name form of the missing
    // id, for example ending in id/bt_quit when only btQuit is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
