/*
 * Routes a WebView's navigations and resource requests. A URL that does not start with "http" goes
 * to the app router; a URL containing any configured match string opens outside this WebView and
 * notifies the listener; any other URL is loaded in place. Resource requests are answered first by
 * a local file lookup, then by the helper's injected script, then by the default handling. After
 * each page finishes, the helper's script for that URL is run in the page, and load errors are
 * only logged.
 */
package com.dorbetia.live.web;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.badam.sdk.web.MessageBridge;
import com.badam.sdk.web.XWebHelper;
import com.dorbetia.library.log.L;
import com.dorbetia.live.base.config.SysProperties;
import com.dorbetia.live.base.config.bean.WebConfig;
import com.dorbetia.live.base.utils.BuildConfigUtils;
import com.dorbetia.router.RouterHolder;
import com.blankj.utilcode.util.ActivityUtils;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.webank.testcloud.FaDaDaWebViewActivity;
import com.lorrelix.pay.sdk.library.utils.Logger;

import java.net.URLEncoder;
import java.util.List;

public class BaseXWebViewClient extends WebViewClient {
    protected static final String TAG= "XWebViewClient";
    private XWebHelper mHelper;
    private Listener mListener;
    private String mPreviewUrl = "";
    /**
     * The config is fetched once, when the client is built, and each shouldOverrideUrlLoading call
     * reads its match list from it.
     */
    WebConfig webConfig = SysProperties.INSTANCE.getWebConfig();

    /**
     * Protected, so only subclasses can create a client; Logger output is switched on so that
     * every URL passed to shouldOverrideUrlLoading is logged.
     */
    protected BaseXWebViewClient(MessageBridge bridge, Listener listener) {
        Logger.setEnable(true);
        mListener = listener;
        mHelper = new XWebHelper(bridge);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        Logger.debug(url);
        try {
            // "https" also starts with "http", so only other schemes are routed and consumed here;
            // if routing throws, returning false lets the WebView handle the URL itself.
            if (!url.startsWith("http")) {
                // 非 http 链接交给路由处理
                RouterHolder.INSTANCE.route(url, true);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.toString());
            return false;
        }
        try {
            List<String> fadadaUrlMatchs = webConfig.getFadadaUrlMatchs();
            for (String match : fadadaUrlMatchs) {
                if (url.contains(match)) {
                    String uri;
                    if (BuildConfigUtils.isFaDaDa()) {
                        // The URL is percent-encoded so it can sit inside the route URI's query;
                        // the one-argument encode uses the platform default charset.
                        uri = "fadada://demo?url=" + URLEncoder.encode(url);
                        RouterHolder.INSTANCE.route(uri);
                    } else {
                        FaDaDaWebViewActivity.start(ActivityUtils.getTopActivity(), url);
                    }

                    if (mListener != null) {
                        mListener.onJumpOtherActivity(view, url, true);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loading the URL here and returning true means the WebView itself does not also handle
        // the navigation.
        view.loadUrl(url);
        JSHookAop.loadUrl(view, url);
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        // A local file match takes priority over script injection; when both give nothing, the
        // default handling runs.
        WebResourceResponse response = WebResourceHelper.INSTANCE.getLocalMatchFileResource(request.getUrl().toString());
        if (response != null) {
            return response;
        }
        if (mHelper.shouldInject(request.getUrl().toString())) {
            return new WebResourceResponse("text/javascript", "utf-8", mHelper.getInjectInputStream());
        }
        return super.shouldInterceptRequest(webView, request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String jsMethod = mHelper.getInjectJs(url);
        // The "javascript:" prefix makes loadUrl run the script in the current page rather than
        // navigate away.
        String finalJs = "javascript:" + jsMethod;
        view.loadUrl(finalJs);
        JSHookAop.loadUrl(view, finalJs);
    }

    @Override
    public void onReceivedError(WebView webView, final int errorCode, final String description, final String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        L.e(TAG, () -> errorCode + ":" + description + "," + failingUrl);
    }


    public interface Listener {
        /**
         * 跳转其他界面
         * @param isBack 是否返回
         */
        void onJumpOtherActivity(WebView webView, String url, boolean isBack);
    }
}
