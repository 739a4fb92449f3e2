/*
 * Exposes methods to page JavaScript through the WebView's JavaScript interface. postMsg passes
 * named messages to the MessageBridge. The other UI calls act only when the bridge is a KinoBridge
 * with a refresh listener set, and then forward to that listener. Android runs these methods on a
 * WebView thread, not the UI thread.
 */
package com.dorbetia.live.web;

import android.webkit.JavascriptInterface;

import com.badam.sdk.web.MessageBridge;
import com.dorbetia.live.bridge.KinoBridge;
import com.lorrelix.pay.sdk.library.utils.Logger;

public class JsInterfaceImpl {
    private MessageBridge mMessageBridge;

    public JsInterfaceImpl(MessageBridge messageBridge) {
        mMessageBridge = messageBridge;
    }

    @JavascriptInterface
    public void postMsg(String msg, String arg, String callback) {
        try {
            if (mMessageBridge != null) {
                if (mMessageBridge.showLog()) {
                    Logger.debug(msg + ":" + callback + "," + arg);
                }
                if (mMessageBridge.isSupport(msg)) {
                    mMessageBridge.processMsg(msg, arg, callback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
    js 控制下拉刷新是否可用
     */
    @JavascriptInterface
    public void setRefreshEnable(boolean enable) {
        // When the bridge is not a KinoBridge or has no listener, this call and the three below do
        // nothing.
        if (mMessageBridge instanceof KinoBridge && ((KinoBridge) mMessageBridge).getWebRefreshListener() != null) {
            ((KinoBridge) mMessageBridge).getWebRefreshListener().onRefresh(enable);
        }
    }

    @JavascriptInterface
    public void setBgTransparent() {
        if (mMessageBridge instanceof KinoBridge && ((KinoBridge) mMessageBridge).getWebRefreshListener() != null) {
            ((KinoBridge) mMessageBridge).getWebRefreshListener().onBgTransparent();
        }
    }

    @JavascriptInterface
    public void finishActivity() {
        if (mMessageBridge instanceof KinoBridge && ((KinoBridge) mMessageBridge).getWebRefreshListener() != null) {
            ((KinoBridge) mMessageBridge).getWebRefreshListener().onFinishWeb();
        }
    }

    @JavascriptInterface
    public void hidePanelIcon() {
        // Despite the method's name, the listener receives bringToFront.
        if (mMessageBridge instanceof KinoBridge && ((KinoBridge) mMessageBridge).getWebRefreshListener() != null) {
            ((KinoBridge) mMessageBridge).getWebRefreshListener().bringToFront();
        }
    }

    @JavascriptInterface
    public int jsVersion() {
        return 2;
    }
}
