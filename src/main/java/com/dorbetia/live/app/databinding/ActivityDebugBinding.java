/*
 * Binds the debug screen's layout to typed fields. bind finds each required view by id, stops at
 * the first missing one, and passes the found views in order to the constructor, which casts each
 * one into its field. Both inflate methods only create the layout and hand its root to bind.
 */
package com.dorbetia.live.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbetia.live.app.R;

/**
 * Each field is set once in the constructor and is non-null whenever binding succeeds.
 */
public final class ActivityDebugBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The fields follow the order of the ids in bind. A new view needs a field, an id and an
   * assignment at the same position in all three places.
   */
  @NonNull
  public final com.dorbetia.live.base.zpbaseui.widget.NavigationBar zpuiNavigation;

  @NonNull
  public final android.widget.Spinner spinner;

  @NonNull
  public final android.widget.EditText tvHost;

  @NonNull
  public final android.widget.Spinner spinnerWeibo;

  @NonNull
  public final android.widget.EditText tvHostWeibo;

  @NonNull
  public final android.widget.Spinner spinnerOpen3;

  @NonNull
  public final android.widget.EditText tvHostOpen3;

  @NonNull
  public final android.widget.Button btSwitch;

  @NonNull
  public final android.widget.TextView tvUuid;

  @NonNull
  public final android.widget.TextView tvChannel;

  @NonNull
  public final android.widget.TextView tvModel;

  @NonNull
  public final android.widget.Button btnCn;

  @NonNull
  public final android.widget.Button btnSocialDebug;

  @NonNull
  public final android.widget.Button gotoGarage;

  @NonNull
  public final android.widget.Button btStreamerStatus;

  @NonNull
  public final android.widget.Button btnVerifyStreamer;

  @NonNull
  public final android.widget.Button btnClearUserInfo;

  @NonNull
  public final android.widget.Button openUiTest;

  @NonNull
  public final android.widget.Button btnSaTrue;

  @NonNull
  public final android.widget.Button btnSaFalse;

  @NonNull
  public final android.widget.Button btnForceLog;

  @NonNull
  public final android.widget.Button btnNotForceLog;

  @NonNull
  public final android.widget.EditText tvWeb;

  @NonNull
  public final android.widget.Button btWeb;

  @NonNull
  public final android.widget.Button checkModelConfig;

  @NonNull
  public final android.widget.Button btnLogGiftWaitingList;

  @NonNull
  public final android.widget.Button apmCrash;

  @NonNull
  public final android.widget.Button apmAnr;

  @NonNull
  public final android.widget.Button apmKadun;

  @NonNull
  public final android.widget.Button apmOom;

  @NonNull
  public final android.widget.Button apmTrack;

  /**
   * views[k] comes from ids[k], so index 0 is zpui_navigation and index 30 is apm_track. If either
   * list shifts, a cast fails with ClassCastException, or a view of the same type is bound to the
   * wrong field.
   */
  private ActivityDebugBinding(@NonNull ScrollView rootView, Object[] views) {
    this.rootView = rootView;
    this.zpuiNavigation = (com.dorbetia.live.base.zpbaseui.widget.NavigationBar) views[0];
    this.spinner = (android.widget.Spinner) views[1];
    this.tvHost = (android.widget.EditText) views[2];
    this.spinnerWeibo = (android.widget.Spinner) views[3];
    this.tvHostWeibo = (android.widget.EditText) views[4];
    this.spinnerOpen3 = (android.widget.Spinner) views[5];
    this.tvHostOpen3 = (android.widget.EditText) views[6];
    this.btSwitch = (android.widget.Button) views[7];
    this.tvUuid = (android.widget.TextView) views[8];
    this.tvChannel = (android.widget.TextView) views[9];
    this.tvModel = (android.widget.TextView) views[10];
    this.btnCn = (android.widget.Button) views[11];
    this.btnSocialDebug = (android.widget.Button) views[12];
    this.gotoGarage = (android.widget.Button) views[13];
    this.btStreamerStatus = (android.widget.Button) views[14];
    this.btnVerifyStreamer = (android.widget.Button) views[15];
    this.btnClearUserInfo = (android.widget.Button) views[16];
    this.openUiTest = (android.widget.Button) views[17];
    this.btnSaTrue = (android.widget.Button) views[18];
    this.btnSaFalse = (android.widget.Button) views[19];
    this.btnForceLog = (android.widget.Button) views[20];
    this.btnNotForceLog = (android.widget.Button) views[21];
    this.tvWeb = (android.widget.EditText) views[22];
    this.btWeb = (android.widget.Button) views[23];
    this.checkModelConfig = (android.widget.Button) views[24];
    this.btnLogGiftWaitingList = (android.widget.Button) views[25];
    this.apmCrash = (android.widget.Button) views[26];
    this.apmAnr = (android.widget.Button) views[27];
    this.apmKadun = (android.widget.Button) views[28];
    this.apmOom = (android.widget.Button) views[29];
    this.apmTrack = (android.widget.Button) views[30];
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are dropped, because there is no parent to
    // build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false lets the root take layout params from
    // that parent. addView then attaches the root only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    // The list holds 31 ids, matching the 31 fields the constructor fills.
    int[] ids = {R.id.zpui_navigation, R.id.spinner, R.id.tv_host, R.id.spinner_weibo, R.id.tv_host_weibo, R.id.spinner_open3, R.id.tv_host_open3, R.id.bt_switch, R.id.tv_uuid, R.id.tv_channel, R.id.tv_model, R.id.btn_cn, R.id.btn_social_debug, R.id.goto_garage, R.id.bt_streamer_status, R.id.btn_verify_streamer, R.id.btn_clear_user_info, R.id.open_ui_test, R.id.btn_sa_true, R.id.btn_sa_false, R.id.btn_force_log, R.id.btn_not_force_log, R.id.tv_web, R.id.bt_web, R.id.check_model_config, R.id.btn_log_gift_waiting_list, R.id.apm_crash, R.id.apm_anr, R.id.apm_kadun, R.id.apm_oom, R.id.apm_track};
    Object[] views = new Object[ids.length];
    // Checks the ids in turn, looking for each view among the root's descendants. The first id not
    // found ends the loop with an exception, so no binding is ever half filled.
    for (int k = 0; k < ids.length; k++) {
      views[k] = ViewBindings.findChildViewById(rootView, ids[k]);
      if (views[k] == null) {
        String missingId = rootView.getResources().getResourceName(ids[k]);
        // The message carries the missing view's full resource name, in the form package:id/name,
        // so the layout that lacks it can be found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The cast requires the layout's root to be a ScrollView, the type getRoot returns.
    return new ActivityDebugBinding((ScrollView) rootView, views);
  }
}
