/*
 * Base for helpers that hold an X5 WebView and call a named JavaScript function in its page with a
 * JSON argument.
 */
package info.myun.ddhy.Web;

import android.util.Log;

import com.tencent.smtt.sdk.WebView;

public abstract class BaseWebBusiness {

    public WebView mWebView;

    public void callJs(final String url, final String json) {
        Log.e("callJs", "callJs-JavascriptInterface=callback js:" + url + "==>" + json);
        if (mWebView == null) {
            return;
        }

        // The script runs through post, so it is queued on the view's thread rather than run on
        // the calling thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // The call is built as plain text, e.g. url "cb" and json "{\"a\":1}" give
                // "javascript:cb({\"a\":1})", so json must already be valid script.
                mWebView.loadUrl("javascript:" + url + "(" + json + ")");
            }
        });


    }
}
