// Stand-in for the Badam web SDK's script injector (no registry serves it): serves the bridge script that pages load and runs it when a page has finished.
package com.badam.sdk.web;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class XWebHelper {
    /** The path a page loads the bridge script from. */
    public static final String INJECT_PATH = "/badam_bridge.js";
    private final MessageBridge mBridge;

    public XWebHelper(MessageBridge bridge) {
        mBridge = bridge;
    }

    public boolean shouldInject(String url) {
        int end = url.indexOf('?');
        return (end < 0 ? url : url.substring(0, end)).endsWith(INJECT_PATH);
    }

    public InputStream getInjectInputStream() {
        return new ByteArrayInputStream(script().getBytes(StandardCharsets.UTF_8));
    }

    /** The script run when the page at url has finished: defines window.postMsg if missing and says the bridge is ready. */
    public String getInjectJs(String url) {
        return script() + "window.dispatchEvent(new Event('bridgeReady'));";
    }

    private String script() {
        String name = mBridge == null ? "badamBridge" : mBridge.getName();
        return "(function(){if(window.postMsg)return;var b=window." + name + ";"
                + "window.postMsg=function(m,a,c){b.postMsg(m,typeof a==='string'?a:JSON.stringify(a==null?{}:a),c||'');};})();";
    }
}
