// Stand-in for the Badam web SDK's page settings (no registry serves it): the url and how the page is shown.
package com.badam.sdk.bean;

import android.content.Context;

public class WebConfig {
    private final String mUrl;
    private final String mLoadingTitle;
    private final boolean mHasJsClose;
    private final boolean mEnablePullRefresh;
    private final int mPlaceHolder;

    private WebConfig(Builder builder) {
        mUrl = builder.url;
        mLoadingTitle = builder.loadingTitle;
        mHasJsClose = builder.hasJsClose;
        mEnablePullRefresh = builder.enablePullRefresh;
        mPlaceHolder = builder.placeHolder;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isEnablePullRefresh() {
        return mEnablePullRefresh;
    }

    public static class Builder {
        private final String url;
        private String loadingTitle = "";
        private boolean hasJsClose;
        private boolean enablePullRefresh;
        private int placeHolder;

        public Builder(Context context, String url) {
            this.url = url;
        }

        public Builder setLoadingTitle(String title) {
            loadingTitle = title;
            return this;
        }

        public Builder setHasJsClose(boolean hasJsClose) {
            this.hasJsClose = hasJsClose;
            return this;
        }

        public Builder setEnablePullRefresh(boolean enable) {
            enablePullRefresh = enable;
            return this;
        }

        public Builder setPlaceHolder(int drawable) {
            placeHolder = drawable;
            return this;
        }

        public WebConfig build() {
            return new WebConfig(this);
        }
    }
}
