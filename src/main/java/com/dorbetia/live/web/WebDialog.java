/*
 * Shows a web page in a dialog anchored to the bottom of the screen, with pull-to-refresh around a
 * NestedScrollWebView. The dialog fills the screen or takes a percentage of the app screen height.
 * onCreate builds the views, creates a KinoBridge bound to the WebView and the owner activity,
 * configures the WebView in initWebView, starts the bridge and then loads the configured URL. Page
 * JavaScript calls back through JsInterfaceImpl into the listener methods here to toggle refresh,
 * make the background transparent or dismiss the dialog. onDestory tears everything down on detach
 * or when the activity finishes.
 */
package com.dorbetia.live.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.badam.sdk.R;
import com.badam.sdk.bean.WebConfig;
import com.badam.sdk.utils.AppUtils;
import com.badam.sdk.web.WebMessageBridge;
import com.dorbetia.library.log.L;
import com.dorbetia.live.base.widget.dialog.FullScreenDialog;
import com.dorbetia.live.bridge.KinoBridge;
import com.blankj.utilcode.util.ScreenUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

/**
 * Dialog形式的WebView
 */
public class WebDialog extends FullScreenDialog implements SwipeRefreshLayout.OnRefreshListener , KinoBridge.OnWebRefreshListener {

    /**
     * Created together with the dialog and destroyed in onDestory.
     */
    private XWebChromeClient client = new XWebChromeClient();
    private boolean mIsFullScreen;
    private WebConfig mWebConfig;
    private NestedScrollWebView mWebView;
    private SwipeRefreshLayout mRefreshLayout;
    private KinoBridge mBridge;
    static String TAG = "WebDialog";

    /**
     * Static, so all instances share it: each newInstance call overwrites it, and any
     * non-full-screen dialog sizes itself from the latest value.
     */
    private static int mHeightP = 60;
    public static WebDialog newInstance(Context context, String url, int heightP) {
        mHeightP = heightP;
        WebMessageBridge.setBridge(KinoBridge.class);
        WebConfig config = new WebConfig.Builder(context, url)
                    .setLoadingTitle("")
                    .setHasJsClose(false)
                    .setEnablePullRefresh(true)
                    .setPlaceHolder(R.drawable.policy).build();
        // isFullScreen is false, so the height comes from mHeightP.
        return new WebDialog(context, config, false);
    }

    public WebDialog(Context context,
                      WebConfig webConfig,
                      boolean isFullScreen) {
        super(context);
        mWebConfig = webConfig;
        mIsFullScreen = isFullScreen;
    }

    public WebConfig getConfig() {
        return mWebConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null config dismisses the dialog before any view or bridge exists.
        if (mWebConfig == null) {
            this.dismiss();
            return;
        }
        setGravity(Gravity.BOTTOM);

        setContentView(getLayoutId());
        mWebView = new NestedScrollWebView(getContext().getApplicationContext());
        mRefreshLayout = findViewById(com.dorbetia.live.R.id.refresh_layout);
        mRefreshLayout.addView(mWebView);
        mRefreshLayout.setOnRefreshListener(this);

        // The bridge must exist before initWebView runs, because the JavaScript interface is added
        // only when mBridge is non-null, and the WebView client is built with the bridge.
        KinoBridge bridge = new KinoBridge();
        bridge.setCallback(new KinoBridgeCallback());
        bridge.setContext(mWebView, getOwnerActivity());
        mBridge = bridge;
        mBridge.setOnWebRefreshListener(this);
        // 可以刷新
        if (mWebConfig != null) {
            mRefreshLayout.setEnabled(mWebConfig.isEnablePullRefresh());
        }

        initWebView();

        mBridge.onCreate();

        nativeLoadUrl(mWebConfig.getUrl());
        // The close button goes back in the page history first and dismisses the dialog only when
        // there is no history left.
        findViewById(com.dorbetia.live.R.id.iv_close).setOnClickListener(v -> {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }else{
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onActivityFinish() {
        L.d(TAG, () ->"onActivityFinish");
        onDestory();
        super.onActivityFinish();
    }

    protected int getLayoutId() {
        return com.dorbetia.live.R.layout.dialog_web;
    }

    @Override
    public void onDetachedFromWindow() {
        onDestory();
        super.onDetachedFromWindow();
    }

    /**
     * The fields are set to null after teardown, so a second call skips those steps, and the
     * lambdas queued by nativeLoadUrl find a null WebView and do nothing. The WebView is stopped
     * and removed from the refresh layout before it is destroyed.
     */
    private void onDestory() {
        if (mBridge != null) {
            mBridge.onDestroy();
            mBridge = null;
        }
        client.onDestroy();
        if (mWebView != null) {
            mWebView.stopLoading();
            if (mRefreshLayout != null) {
                mRefreshLayout.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the WebView has history; otherwise the dialog's default back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null  && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        load();
        if (mRefreshLayout != null) {
            // The spinner is cleared as soon as the reload starts, not when the page finishes
            // loading.
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void load() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    private void initWebView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (mIsFullScreen) {
            int screenHeight = dm.heightPixels;
            findViewById(com.dorbetia.live.R.id.root).getLayoutParams().height = screenHeight;
        } else {
            // Example: an app screen height of 2000 px with mHeightP 60 gives 2000 * 60 / 100 =
            // 1200 px; the multiplication happens before the integer division.
            findViewById(com.dorbetia.live.R.id.root).getLayoutParams().height = (int)(ScreenUtils.getAppScreenHeight() * mHeightP / 100);
        }

        Context context = getContext();
        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Remote debugging of web content is turned on only when the app is built as debuggable.
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        WebView.setWebContentsDebuggingEnabled(debuggable);
        WebView.setWebContentsDebuggingEnabled(debuggable);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabasePath(context.getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(context.getDir("geolocation", 0).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        if (mBridge != null) {
            // JavaScript sees the interface under the bridge's own name, and the interface wraps
            // the same bridge instance.
            mWebView.addJavascriptInterface(new JsInterfaceImpl(mBridge), mBridge.getName());
        }
        BaseXWebViewClient.Listener listener = new XWebViewClientListener();
        // The listener finishes the owner activity when the client sends a URL to another screen.
        XWebViewClientKt webViewClient = new XWebViewClientKt(mBridge, true, listener);
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(client);
        // Any download link is handed to the system as a VIEW intent; the NEW_TASK flag lets it
        // start from a context that may not be an activity, and a failure such as having no
        // handler is caught and printed.
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private class XWebViewClientListener implements BaseXWebViewClient.Listener {

        @Override
        public void onJumpOtherActivity(WebView webView, String url, boolean isBack) {
            // This finishes the whole owner activity, unlike onFinishWeb, which dismisses only the
            // dialog.
            if (isBack) {
                getOwnerActivity().finish();
            }
        }
    }

    private void runOnUi(Runnable run) {
        // Without an owner activity, the runnable is dropped silently.
        if (getOwnerActivity() != null) {
            getOwnerActivity().runOnUiThread(run);
        }
    }

    private void nativeLoadUrl(final String url) {
        // Off the main thread, the load goes through the owner activity's UI thread; on the main
        // thread, it is posted to the WebView's queue so it runs after the current work. The null
        // check inside covers teardown happening in between.
        if(!AppUtils.isMainThread()){
            runOnUi(() -> {
                if (mWebView != null) {
                    mWebView.loadUrl(url);
                    JSHookAop.loadUrl(mWebView, url);
                }
            });
        }else if(mWebView!=null){
            mWebView.post(()->{
                if (mWebView != null) {
                    mWebView.loadUrl(url);
                    JSHookAop.loadUrl(mWebView, url);
                }
            });
        }
    }

    @Override
    public void onRefresh(boolean b) {
        // This is reached from page JavaScript off the UI thread, so only a real change is posted
        // to the UI thread.
        if(mRefreshLayout.isEnabled() != b){
            runOnUi(() -> mRefreshLayout.setEnabled(b));
        }
    }

    @Override
    public void onBgTransparent() {
        mWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onFinishWeb() {
        // Triggered by the page's finishActivity call, this dismisses only the dialog, not the
        // activity.
        this.dismiss();
    }

    private class KinoBridgeCallback implements KinoBridge.Callback {

        @Override
        public void setEnablePullRefresh(boolean enable) {
            if (mRefreshLayout != null) {
                mRefreshLayout.setEnabled(enable);
            }
        }
    }
}
