/*
 * Holds typed references to every view of chat_message_layout, from the title bar and message list
 * to the input, expression, image and send controls. inflate builds the layout and passes its root
 * to bind. bind looks up each required child by id in field order, casts the root to
 * RelativeLayout and returns a binding, or throws naming the first id that was not found. Callers
 * reach the views through the public final fields after one inflate or bind call, and getRoot
 * gives the view to install.
 */
package com.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.base.design.widget.LiveButton;
import com.dorbetia.live.base.widget.FontTextView;
import com.dorbetia.live.base.widget.expression.ExpressionContainerView;
import com.im.R;
import com.im.widget.FollowStatusBtn;

public final class ChatMessageLayoutBinding implements ViewBinding {
  /**
   * Root of the layout; the same object is also exposed publicly as chatRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final FontTextView block;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView btExpression;

  @NonNull
  public final ImageView btKeyboard;

  @NonNull
  public final RecyclerView chatList;

  /**
   * chatRoot is not a separate child: bind sets it to the root view cast to RelativeLayout, so it
   * and getRoot return the same object.
   */
  @NonNull
  public final RelativeLayout chatRoot;

  @NonNull
  public final View chatViewTopLine;

  @NonNull
  public final FollowStatusBtn followStatusBtn;

  @NonNull
  public final ImageView imagePanel;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final ExpressionContainerView layoutExpression;

  @NonNull
  public final RelativeLayout panel;

  @NonNull
  public final ImageView pickImg;

  @NonNull
  public final LiveButton sendBtn;

  @NonNull
  public final FrameLayout sendLayout;

  @NonNull
  public final Button sendTest;

  @NonNull
  public final ImageView takePhoto;

  @NonNull
  public final FontTextView title;

  @NonNull
  public final RelativeLayout titleBarLayout;

  /**
   * The private constructor is called only from bind, so every instance holds views that have each
   * passed their lookup.
   */
  private ChatMessageLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull FontTextView block, @NonNull LinearLayout bottomLayout,
      @NonNull ImageView btExpression, @NonNull ImageView btKeyboard,
      @NonNull RecyclerView chatList, @NonNull RelativeLayout chatRoot,
      @NonNull View chatViewTopLine, @NonNull FollowStatusBtn followStatusBtn,
      @NonNull ImageView imagePanel, @NonNull EditText inputText,
      @NonNull ExpressionContainerView layoutExpression, @NonNull RelativeLayout panel,
      @NonNull ImageView pickImg, @NonNull LiveButton sendBtn, @NonNull FrameLayout sendLayout,
      @NonNull Button sendTest, @NonNull ImageView takePhoto, @NonNull FontTextView title,
      @NonNull RelativeLayout titleBarLayout) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.block = block;
    this.bottomLayout = bottomLayout;
    this.btExpression = btExpression;
    this.btKeyboard = btKeyboard;
    this.chatList = chatList;
    this.chatRoot = chatRoot;
    this.chatViewTopLine = chatViewTopLine;
    this.followStatusBtn = followStatusBtn;
    this.imagePanel = imagePanel;
    this.inputText = inputText;
    this.layoutExpression = layoutExpression;
    this.panel = panel;
    this.pickImg = pickImg;
    this.sendBtn = sendBtn;
    this.sendLayout = sendLayout;
    this.sendTest = sendTest;
    this.takePhoto = takePhoto;
    this.title = title;
    this.titleBarLayout = titleBarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false: the root is neither attached nor given layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here even when a parent is passed; the parent only lets the inflater
    // build the root's layout parameters, and attaching is done by addView below so bind gets the
    // inflated root.
    View root = inflater.inflate(R.layout.chat_message_layout, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step assigns id before its lookup, so a break out of this labelled block leaves id
    // holding the view that was missing; lookups run in field order, so with two missing views the
    // earlier one, e.g. back_btn before block, is the one reported.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.block;
      FontTextView block = ViewBindings.findChildViewById(rootView, id);
      if (block == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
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

      id = R.id.chat_list;
      RecyclerView chatList = ViewBindings.findChildViewById(rootView, id);
      if (chatList == null) {
        break missingId;
      }

      // The root itself is the chat root, so it is cast rather than searched for among the
      // children and needs no null check; a root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout chatRoot = (RelativeLayout) rootView;

      id = R.id.chat_view_top_line;
      View chatViewTopLine = ViewBindings.findChildViewById(rootView, id);
      if (chatViewTopLine == null) {
        break missingId;
      }

      id = R.id.follow_status_btn;
      FollowStatusBtn followStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (followStatusBtn == null) {
        break missingId;
      }

      id = R.id.image_panel;
      ImageView imagePanel = ViewBindings.findChildViewById(rootView, id);
      if (imagePanel == null) {
        break missingId;
      }

      id = R.id.input_text;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.layout_expression;
      ExpressionContainerView layoutExpression = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpression == null) {
        break missingId;
      }

      id = R.id.panel;
      RelativeLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.pick_img;
      ImageView pickImg = ViewBindings.findChildViewById(rootView, id);
      if (pickImg == null) {
        break missingId;
      }

      id = R.id.send_btn;
      LiveButton sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.send_layout;
      FrameLayout sendLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendLayout == null) {
        break missingId;
      }

      // Unlike the other ids this one is written in camel case, so the layout must declare it
      // exactly as sendTest.
      id = R.id.sendTest;
      Button sendTest = ViewBindings.findChildViewById(rootView, id);
      if (sendTest == null) {
        break missingId;
      }

      id = R.id.take_photo;
      ImageView takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_bar_layout;
      RelativeLayout titleBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleBarLayout == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups have found their views, giving twenty views with
      // the chat root.
      return new ChatMessageLayoutBinding((RelativeLayout) rootView, backBtn, block, bottomLayout,
          btExpression, btKeyboard, chatList, chatRoot, chatViewTopLine, followStatusBtn,
          imagePanel, inputText, layoutExpression, panel, pickImg, sendBtn, sendLayout, sendTest,
          takePhoto, title, titleBarLayout);
    }
    // getResourceName gives the full resource name of the missing id, so the exception names the
    // view in the layout rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
