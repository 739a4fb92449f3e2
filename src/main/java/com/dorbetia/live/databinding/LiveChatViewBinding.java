/*
 * Binds the live_chat_view layout: a LinearLayout root that contains an ExpressionContainerView
 * layout_expression, an EditText edit_chat, two ImageViews bt_expression and bt_keyboard, and a
 * FontTextView btn_send. inflate creates the tree and defers to bind, which resolves the five ids
 * in that order and builds the holder only when all are present. It attaches no listeners and sets
 * no text.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;
import com.dorbetia.live.base.widget.FontTextView;
import com.dorbetia.live.base.widget.expression.ExpressionContainerView;

public final class LiveChatViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpressionContainerView layoutExpression;

  @NonNull
  public final EditText editChat;

  @NonNull
  public final ImageView btExpression;

  @NonNull
  public final ImageView btKeyboard;

  @NonNull
  public final FontTextView btnSend;

  private LiveChatViewBinding(@NonNull LinearLayout rootView, @NonNull ExpressionContainerView layoutExpression, @NonNull EditText editChat, @NonNull ImageView btExpression, @NonNull ImageView btKeyboard, @NonNull FontTextView btnSend) {
    this.rootView = rootView;
    this.layoutExpression = layoutExpression;
    this.editChat = editChat;
    this.btExpression = btExpression;
    this.btKeyboard = btKeyboard;
    this.btnSend = btnSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, leaving the root detached and without container LayoutParams.
   */
  @NonNull
  public static LiveChatViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument only drives LayoutParams, since attachToRoot is false. addView performs
    // the attach when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.live_chat_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatViewBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break carries the first missing id out of the
    // block. For example, if bt_keyboard is absent, the first three views were found and btn_send
    // is never searched.
    missingId: {
      id = R.id.layout_expression;
      ExpressionContainerView layoutExpression = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpression == null) {
        break missingId;
      }
      id = R.id.edit_chat;
      EditText editChat = ViewBindings.findChildViewById(rootView, id);
      if (editChat == null) {
        break missingId;
      }
      id = R.id.bt_expression;
      ImageView btExpression = ViewBindings.findChildViewById(rootView, id);
      if (btExpression == null) {
        break missingId;
      }
      id = R.id.bt_keyboard;
      ImageView btKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (btKeyboard == null) {
        break missingId;
      }
      id = R.id.btn_send;
      FontTextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }
      // The root must be a LinearLayout for this cast to succeed.
      return new LiveChatViewBinding((LinearLayout) rootView, layoutExpression, editChat, btExpression, btKeyboard, btnSend);
    }
    // Resolves the failing id to package:id/entry form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
