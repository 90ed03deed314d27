/*
 * Page callbacks for the WebView that JsEvaluator.getWebView sets up; they write to JsEvaluator's
 * static fields.
 */
package com.braroto.videolockscreen.util;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braroto.lockscreen.util.Logger;

/**
 * onPageFinished wakes every thread waiting on JsEvaluator.lock. pageLoading is true between page
 * start and page finish.
 */
final class JsWebViewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.info(JsEvaluator.tag, "onPageStarted");
        JsEvaluator.pageLoading = true;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.info(JsEvaluator.tag, "onPageFinished");
        JsEvaluator.pageLoading = false;
        synchronized (JsEvaluator.lock) {
            // Waking on a finished page makes a waiting evaluateScript recheck results. If its
            // value isn't there yet, it waits again until its deadline.
            JsEvaluator.lock.notifyAll();
        }
        super.onPageFinished(view, url);
    }
}
