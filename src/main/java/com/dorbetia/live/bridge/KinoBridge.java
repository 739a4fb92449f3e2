package com.dorbetia.live.bridge;

import com.badam.sdk.web.MessageBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's JS bridge for its H5 pages: the page reaches it as window.kinoBridge; "setEnablePullRefresh"
 * turns the host's pull to refresh on or off, and the page's other calls go to the host's refresh listener.
 */
public class KinoBridge extends MessageBridge {
    public static final String MSG_SET_ENABLE_PULL_REFRESH = "setEnablePullRefresh";

    private Callback mCallback;
    private OnWebRefreshListener mWebRefreshListener;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setOnWebRefreshListener(OnWebRefreshListener listener) {
        mWebRefreshListener = listener;
    }

    public OnWebRefreshListener getWebRefreshListener() {
        return mWebRefreshListener;
    }

    @Override
    public String getName() {
        return "kinoBridge";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The argument is "true"/"false" or {"enable": true}.
        registerHandler(MSG_SET_ENABLE_PULL_REFRESH, arg -> {
            String text = arg == null ? "" : arg.trim();
            boolean enable;
            try {
                enable = text.startsWith("{") ? new JSONObject(text).optBoolean("enable") : Boolean.parseBoolean(text);
            } catch (JSONException e) {
                return null;
            }
            if (mCallback != null) {
                mCallback.setEnablePullRefresh(enable);
            }
            return enable;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCallback = null;
        mWebRefreshListener = null;
    }

    /** The host's answers to the page's messages. */
    public interface Callback {
        void setEnablePullRefresh(boolean enable);
    }

    /** The host of the page: pull to refresh, background, closing and the panel. */
    public interface OnWebRefreshListener {
        void onRefresh(boolean enable);

        void onBgTransparent();

        void onFinishWeb();

        /** Brings the page in front of the host's panel icon; a host without one ignores it. */
        default void bringToFront() {
        }
    }
}
