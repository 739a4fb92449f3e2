// Stand-in for the Badam web SDK's bridge registry (no registry serves it): keeps the bridge class that the SDK's web pages use.
package com.badam.sdk.web;

public final class WebMessageBridge {
    private static Class<? extends MessageBridge> sBridge;

    private WebMessageBridge() {
    }

    public static void setBridge(Class<? extends MessageBridge> bridge) {
        sBridge = bridge;
    }
}
