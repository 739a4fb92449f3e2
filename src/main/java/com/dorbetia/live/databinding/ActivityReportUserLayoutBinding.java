/*
 * Binds the views of the activity_report_user_layout layout, whose root is a ScrollView. The
 * layout holds two RecyclerViews (report types and uploaded photos), two EditTexts, the nickname
 * text, the text count and the commit text. inflate builds the layout and passes its root to bind.
 * bind looks the seven views up by id in a fixed order. The first one missing stops binding with a
 * NullPointerException that names it, so a returned binding never holds a null field.
 */
package com.dorbetia.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbetia.live.R;

public final class ActivityReportUserLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RecyclerView reportTypeList;

  @NonNull
  public final TextView reportUserNickName;

  @NonNull
  public final EditText contactTv;

  @NonNull
  public final RecyclerView uploadPhotoList;

  @NonNull
  public final EditText otherContent;

  @NonNull
  public final TextView otherContentTextNum;

  @NonNull
  public final TextView reportCommit;

  /**
   * Private, so a binding is made only by bind after all seven views are found.
   */
  private ActivityReportUserLayoutBinding(@NonNull ScrollView rootView, @NonNull RecyclerView reportTypeList, @NonNull TextView reportUserNickName, @NonNull EditText contactTv, @NonNull RecyclerView uploadPhotoList, @NonNull EditText otherContent, @NonNull TextView otherContentTextNum, @NonNull TextView reportCommit) {
    this.rootView = rootView;
    this.reportTypeList = reportTypeList;
    this.reportUserNickName = reportUserNickName;
    this.contactTv = contactTv;
    this.uploadPhotoList = uploadPhotoList;
    this.otherContent = otherContent;
    this.otherContentTextNum = otherContentTextNum;
    this.reportCommit = reportCommit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportUserLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the ScrollView's XML layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportUserLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and attaches by hand below if asked; attachToParent true with a
    // null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_report_user_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportUserLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break out of this block leaves id holding the view
    // that was not found; with otherContent absent, for example, the error names other_content.
    missingId: {

      id = R.id.report_type_list;
      RecyclerView reportTypeList = ViewBindings.findChildViewById(rootView, id);
      if (reportTypeList == null) {
        break missingId;
      }

      id = R.id.report_user_nick_name;
      TextView reportUserNickName = ViewBindings.findChildViewById(rootView, id);
      if (reportUserNickName == null) {
        break missingId;
      }

      id = R.id.contact_tv;
      EditText contactTv = ViewBindings.findChildViewById(rootView, id);
      if (contactTv == null) {
        break missingId;
      }

      // Only the RecyclerViews are found here; their adapters and layout managers are left to the
      // caller.
      id = R.id.upload_photo_list;
      RecyclerView uploadPhotoList = ViewBindings.findChildViewById(rootView, id);
      if (uploadPhotoList == null) {
        break missingId;
      }

      id = R.id.other_content;
      EditText otherContent = ViewBindings.findChildViewById(rootView, id);
      if (otherContent == null) {
        break missingId;
      }

      id = R.id.other_content_text_num;
      TextView otherContentTextNum = ViewBindings.findChildViewById(rootView, id);
      if (otherContentTextNum == null) {
        break missingId;
      }

      id = R.id.report_commit;
      TextView reportCommit = ViewBindings.findChildViewById(rootView, id);
      if (reportCommit == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; any other root type fails here
      // with a ClassCastException.
      return new ActivityReportUserLayoutBinding((ScrollView) rootView, reportTypeList, reportUserNickName, contactTv, uploadPhotoList, otherContent, otherContentTextNum, reportCommit);
    }

    // Reached only through a break; getResourceName turns the int id into package:id/name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
