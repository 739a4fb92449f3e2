// Stand-in for the Badam web SDK's JS message bridge (no registry serves it): a page's messages go to the handlers that a bridge registers, and each answer goes back to the page's callback.
package com.badam.sdk.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MessageBridge {
    /** Handles one message: takes the page's argument, gives the answer (null, a String, Boolean or Number). */
    public interface MsgHandler {
        Object handle(String arg);
    }

    private final Map<String, MsgHandler> mHandlers = new ConcurrentHashMap<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    protected WebView mWebView;
    protected Activity mActivity;

    public void setContext(WebView webView, Activity activity) {
        mWebView = webView;
        mActivity = activity;
    }

    /** The name that the page reaches the bridge by (window.&lt;name&gt;). */
    public String getName() {
        return "badamBridge";
    }

    public boolean showLog() {
        return false;
    }

    protected void registerHandler(String msg, MsgHandler handler) {
        mHandlers.put(msg, handler);
    }

    public boolean isSupport(String msg) {
        return msg != null && mHandlers.containsKey(msg);
    }

    /** Runs the message's handler on the main thread, then calls the page's callback with its answer. */
    public void processMsg(String msg, String arg, String callback) {
        MsgHandler handler = mHandlers.get(msg);
        if (handler == null) {
            return;
        }
        mMain.post(() -> {
            Object result = handler.handle(arg);
            WebView webView = mWebView;
            if (callback != null && !callback.isEmpty() && webView != null) {
                String value = result instanceof String ? JSONObject.quote((String) result) : String.valueOf(result);
                webView.evaluateJavascript(callback + "(" + value + ")", null);
            }
        });
    }

    public void onCreate() {
    }

    public void onDestroy() {
        mHandlers.clear();
        mWebView = null;
        mActivity = null;
    }
}
