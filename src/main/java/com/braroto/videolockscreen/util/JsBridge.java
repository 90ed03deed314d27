package com.braroto.videolockscreen.util;

import android.webkit.JavascriptInterface;

/**
 * Registered in the WebView under the JavaScript name $i.
 */
public class JsBridge {

    public JsBridge() {
    }

    /**
     * Called by JsEvaluator's page with its request id and the script's value; stores the value
     * for the call that waits for that id.
     */
    @JavascriptInterface
    public void onResult(int requestId, String value) {
        synchronized (JsEvaluator.lock) {
            JsEvaluator.results.put(requestId, value);
            JsEvaluator.lock.notifyAll();
        }
    }
}
