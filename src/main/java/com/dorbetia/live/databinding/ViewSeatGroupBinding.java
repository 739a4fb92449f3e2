/*
 * Binds the seat group layout's six SeatView children, seat0 to seat5, so callers can reach each
 * seat directly. inflate adds the layout's views into the given parent and binds that parent as
 * the root. bind finds each seat by id under the root and builds the binding only once all six are
 * present.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.R;
import com.dorbetia.live.party.widget.SeatView;

public final class ViewSeatGroupBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SeatView seat0;

  @NonNull
  public final SeatView seat1;

  @NonNull
  public final SeatView seat2;

  @NonNull
  public final SeatView seat3;

  @NonNull
  public final SeatView seat4;

  @NonNull
  public final SeatView seat5;

  private ViewSeatGroupBinding(@NonNull View rootView, @NonNull SeatView seat0,
      @NonNull SeatView seat1, @NonNull SeatView seat2, @NonNull SeatView seat3,
      @NonNull SeatView seat4, @NonNull SeatView seat5) {
    this.rootView = rootView;
    this.seat0 = seat0;
    this.seat1 = seat1;
    this.seat2 = seat2;
    this.seat3 = seat3;
    this.seat4 = seat4;
    this.seat5 = seat5;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSeatGroupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is needed because the views are inflated into it and it then serves as the root; a
    // null parent fails here with the parameter name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_seat_group, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSeatGroupBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named
    int id;
    // Seats are searched from seat_0 to seat_5, and the first one not found breaks out with id
    // still set to it. For instance, a layout missing seat_3 and seat_5 reports seat_3.
    missingId: {
      id = R.id.seat_0;
      SeatView seat0 = ViewBindings.findChildViewById(rootView, id);
      if (seat0 == null) {
        break missingId;
      }

      id = R.id.seat_1;
      SeatView seat1 = ViewBindings.findChildViewById(rootView, id);
      if (seat1 == null) {
        break missingId;
      }

      id = R.id.seat_2;
      SeatView seat2 = ViewBindings.findChildViewById(rootView, id);
      if (seat2 == null) {
        break missingId;
      }

      id = R.id.seat_3;
      SeatView seat3 = ViewBindings.findChildViewById(rootView, id);
      if (seat3 == null) {
        break missingId;
      }

      id = R.id.seat_4;
      SeatView seat4 = ViewBindings.findChildViewById(rootView, id);
      if (seat4 == null) {
        break missingId;
      }

      id = R.id.seat_5;
      SeatView seat5 = ViewBindings.findChildViewById(rootView, id);
      if (seat5 == null) {
        break missingId;
      }

      return new ViewSeatGroupBinding(rootView, seat0, seat1, seat2, seat3, seat4, seat5);
    }
    // getResourceName turns the numeric id into its resource name, so the exception says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
