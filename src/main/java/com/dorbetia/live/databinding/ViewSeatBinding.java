/*
 * Binds the seat layout's three sub-layouts (empty seat, seat request, live video) to typed child
 * bindings. inflate adds the layout's views straight into a given parent and then binds that
 * parent as the root. bind finds each sub-view by id and wraps it with that sub-layout's own bind.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.R;

public final class ViewSeatBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewSeatEmptyBinding viewEmpty;

  @NonNull
  public final ViewSeatRequestBinding viewSeatRequest;

  @NonNull
  public final ViewSeatVideoLiveBinding viewVideoLive;

  private ViewSeatBinding(@NonNull View rootView, @NonNull ViewSeatEmptyBinding viewEmpty,
      @NonNull ViewSeatRequestBinding viewSeatRequest,
      @NonNull ViewSeatVideoLiveBinding viewVideoLive) {
    this.rootView = rootView;
    this.viewEmpty = viewEmpty;
    this.viewSeatRequest = viewSeatRequest;
    this.viewVideoLive = viewVideoLive;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSeatBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is inflated into it and it becomes the binding's
    // root; a null parent fails here with the parameter name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_seat, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSeatBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named
    int id;
    // Lookups run in a fixed order and stop at the first missing id, skipping the constructor and
    // reaching the error path with id still naming that view. For example, if view_empty exists
    // but view_seat_request does not, the message names view_seat_request.
    missingId: {
      id = R.id.view_empty;
      View viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }
      ViewSeatEmptyBinding binding_viewEmpty = ViewSeatEmptyBinding.bind(viewEmpty);

      id = R.id.view_seat_request;
      View viewSeatRequest = ViewBindings.findChildViewById(rootView, id);
      if (viewSeatRequest == null) {
        break missingId;
      }
      ViewSeatRequestBinding binding_viewSeatRequest = ViewSeatRequestBinding.bind(viewSeatRequest);

      id = R.id.view_video_live;
      View viewVideoLive = ViewBindings.findChildViewById(rootView, id);
      if (viewVideoLive == null) {
        break missingId;
      }
      ViewSeatVideoLiveBinding binding_viewVideoLive = ViewSeatVideoLiveBinding.bind(viewVideoLive);

      return new ViewSeatBinding(rootView, binding_viewEmpty, binding_viewSeatRequest,
          binding_viewVideoLive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
