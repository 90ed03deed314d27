/*
 * Evaluates a JavaScript expression by loading a small HTML page into a hidden WebView. The page's
 * script passes the value to JsBridge together with a request id. JsBridge stores the value in
 * results under that id and wakes the waiters on lock, and evaluateScript then takes and removes
 * its own entry. Pages load on the main looper, directly when already there and otherwise through
 * a posted ScriptLoadRunnable.
 */
package com.braroto.videolockscreen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.crashlytics.android.Crashlytics;
import com.braroto.lockscreen.util.Logger;

/**
 * Runs a script in one shared hidden WebView and blocks the calling thread until the script's
 * result comes or 60 seconds pass. On the main looper it doesn't block, and gives null.
 */
@SuppressLint("SetJavaScriptEnabled") public class JsEvaluator {

    static final String tag = JsEvaluator.class.getSimpleName();
    /**
     * Created once from the application context on first use, then reused by every call.
     */
    private static WebView webView;

    static boolean pageLoading;
    /**
     * Gives each call a distinct id, so concurrent calls each take their own result from results.
     */
    private static int requestCounter = 0;
    static SparseArray<String> results = new SparseArray<String>();

    /**
     * Guards results, and JsBridge and JsWebViewClient notify waiters on it.
     */
    static final Object lock = new Object();

    private static WebViewClient webViewClient = new JsWebViewClient();

    static synchronized WebView getWebView(Context context) {
        if (webView == null) {
            webView = new WebView(context.getApplicationContext());
            webView.setWillNotDraw(true);

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");

            // The name "$i" must match the object that the page template calls as $i.onResult.
            webView.addJavascriptInterface(new JsBridge(), "$i");
            webView.setWebViewClient(webViewClient);
        }
        return webView;
    }

    private static synchronized int nextRequestId() {
        return requestCounter++;
    }

    @SuppressLint("DefaultLocale") public static String evaluateScript(Context context, String script) {
        String result = null;
        int requestId = 0;

        try {
            long begin = System.currentTimeMillis();
            requestId = nextRequestId();

            // The script goes in as raw JavaScript, not as a quoted string. Request id 3 and
            // script "1+2" give "$i.onResult(3, 1+2);", so the expression's value is what comes
            // back.
            String head = "<!DOCTYPE html>"
                    + "<html>"
                    + "<head>"
                    + "<script type=\"text/javascript\">"
                    + " $i.onResult(%d, %s); "
                    + "</script>"
                    + "</head>"
                    + "<body></body>"
                    + "</html>";

            String data = String.format(head, requestId, script);

            if (Looper.myLooper() == Looper.getMainLooper()) {
                getWebView(context).loadDataWithBaseURL("blarg://ignored", data, "text/html", "UTF-8", "");
            } else {
                new Handler(Looper.getMainLooper()).post(new ScriptLoadRunnable(context, data));
            }

            synchronized (lock) {
                // Waits until this call's result is stored or 60000 ms pass; each stored result and
                // each finished page wakes every waiting call to check its own. The main looper
                // doesn't wait, since the page loads on it.
                long deadline = begin + 60000;
                long remaining;
                while (results.indexOfKey(requestId) < 0 && Looper.myLooper() != Looper.getMainLooper()
                        && (remaining = deadline - System.currentTimeMillis()) > 0) {
                    lock.wait(remaining);
                }
                result = results.get(requestId);
                // Removing the entry keeps results from holding values that were already taken.
                results.delete(requestId);
            }

            // A null result is reported to Crashlytics as an exception but not thrown, and the
            // caller still gets null.
            if (result == null) {
                try {
                    throw new Exception("Timeout for executing script!");
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }

            Logger.debug(tag, "time taken = %dms", (System.currentTimeMillis() - begin));

        } catch (Exception e) {
            Logger.error(tag, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
        return result;
    }
}
