/*
 * Static cookie hooks for the X5 WebView.
 */
package info.myun.ddhy.Web;

import android.util.Log;

import com.tencent.smtt.sdk.WebView;

public class WebCookieManager {
    private static final String cookieKey = "WEBVIEW_COOKIE_KEY";

    /**
     * Returns false for any view, so callers that check it skip their cookie-clearing branch.
     */
    public static boolean hasRecordCookies(WebView webView) {

        return false;
    }

    /**
     * Records nothing; it and setWebViewCookie only write a log line.
     */
    public static void recordWebViewCookie(WebView webView, String url) {


        Log.e("WebCookieManager", "WebCookieManager-recordWebViewCookie");
    }

    public static void setWebViewCookie(WebView webView, String url) {

        Log.e("WebCookieManager", "WebCookieManager-setWebViewCookie");
    }


}
