/*
 * Keeps one shared X5 web view for the app and drives it from Java. initX5WebView starts the X5
 * core environment. initX5WebViewSetting stores the given view, then sets up its page and chrome
 * clients, its settings and cookie syncing. loadUrl and callJs then act on that stored view.
 * callJs needs initX5WebViewSetting to have run first because it uses the stored view directly,
 * while loadUrl quietly does nothing until a view is stored.
 */
package info.myun.ddhy.Web;

import android.util.Log;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;


import info.myun.ddhy.APP;

public class WebViewManager {
    /**
     * Set only by initX5WebViewSetting; a later call replaces it, so loadUrl and callJs always
     * target the most recently configured view.
     */
    private X5WebView webView;
    private static WebViewManager instance = null;
    private String logTag = "WebManager";

    private WebViewManager() {}

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both passed the first check from each building an instance.
     */
    public static WebViewManager getInstance() {
        if (instance == null) {
            synchronized (WebViewManager.class) {
                if (instance == null) {
                    instance = new WebViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a javascript: URL with args inserted verbatim, so args must already be JavaScript
     * argument text; for example function "onPay" with args "'ok',1" loads
     * javascript:onPay('ok',1).
     */
    public void callJs(final String function, final String args) {
        Log.d("JavascriptInterface", "callback js:" + function + "==>" + args);
        // Posting to the view runs loadUrl on the view's own thread, so callJs may be called from
        // any thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + function + "(" + args + ")");
            }
        });
    }

    // 初始化X5内核环境
    public void initX5WebView() {
        // Only the view-init result is used, and only to log whether the X5 core or the fallback
        // system core is active.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                Log.d(logTag, " onViewInitFinished is " + isX5);
            }
        };
        QbSdk.initX5Environment(APP.getApplication(), cb);
    }

    public void initX5WebViewSetting(X5WebView webView) {
        this.webView = webView;

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false leaves navigation to the web view itself, so every link loads
                // inside this view.
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(null, url, message, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            @Override
            public void onHideCustomView() {

            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

            }
        });


        // JavaScript, DOM storage and the app cache are switched on here, which pages that rely on
        // scripts and local storage need.
        WebSettings webSetting = webView.getSettings();
        // 允许访问文件
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);        // 支持缩放
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);//是否使用缓存
        webSetting.setDomStorageEnabled(true);// DOM Storage
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true); // 启用地理定位
        // Long.MAX_VALUE places no practical limit on the app cache size.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE); // 设置缓存大小上限
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND); // 插件按需启用

        // createInstance must run before getInstance, or getInstance has no manager to return for
        // sync.
        CookieSyncManager.createInstance(APP.getApplication());
        CookieSyncManager.getInstance().sync();
    }

    public void loadUrl(String str) {
        // Before initX5WebViewSetting has stored a view, the URL is dropped without any error.
        if (webView == null)
            return;
        webView.loadUrl(str);

    }
}
