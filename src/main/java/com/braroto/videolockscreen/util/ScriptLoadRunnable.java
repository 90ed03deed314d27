/*
 * Loads a full HTML page into JsEvaluator's WebView when run. evaluateScript posts it to the main
 * looper so the WebView is created and loaded there. script holds the whole page, not the bare
 * expression.
 */
package com.braroto.videolockscreen.util;

import android.content.Context;
import android.webkit.WebView;

final class ScriptLoadRunnable implements Runnable {
    final Context context;
    final String script;

    ScriptLoadRunnable(Context context, String script) {
        this.context = context;
        this.script = script;
    }

    @Override
    public void run() {
        WebView webView = JsEvaluator.getWebView(context);
        webView.loadDataWithBaseURL("blarg://ignored", script, "text/html", "UTF-8", "");
    }
}
