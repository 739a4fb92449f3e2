/*
 * Passes a click on to the subclass's onMultiClick only when the view id differs from the last
 * passed click, or when at least 500 ms have gone by since it; every click is still reported to
 * SensorsDataAutoTrackHelper.
 */
package com.dorbetia.push.videofilter.faceunity.widget.utils;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 防止重复点击
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    // 两次点击按钮之间的点击间隔不能少于500毫秒
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private long mLastClickTime;
    private int mViewId = -1;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        int viewId = v.getId();
        // Dropped clicks leave mLastClickTime unchanged, so same-view clicks at 0, 300 and 600 ms
        // pass at 0 and 600.
        if (mViewId == viewId) {
            if ((currentTime - mLastClickTime) >= MIN_CLICK_DELAY_TIME) {
                mLastClickTime = currentTime;
                onMultiClick(v);
            }
        } else {
            mViewId = viewId;
            mLastClickTime = currentTime;
            onMultiClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected abstract void onMultiClick(View v);
}
