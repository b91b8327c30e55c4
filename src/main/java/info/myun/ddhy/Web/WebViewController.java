/*
 * Sets up and drives the X5 WebView that an activity hosts. The constructor stores the activity
 * and view, then initWebViewSetting configures settings and cookies, registers a WebJsInterface
 * for page scripts under the name "android", and installs chrome, page and download clients. Links
 * the page opens that begin with http, tel:, sms: or market: are taken over: an optional
 * UrlInterceptor sees them first, then interceptUrl sends them to a system intent, a new
 * WebActivity or back into the same view. The other public methods forward to the WebJsInterface,
 * which exists only once initWebViewSetting has run.
 */
package info.myun.ddhy.Web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import info.myun.ddhy.APP;
import info.myun.ddhy.Album.AlbumPicker;
import info.myun.ddhy.R;
import info.myun.ddhy.util.LogUtils;
import info.myun.ddhy.ui.main.BottomContainerProvider;
import info.myun.ddhy.ui.main.NativeBridge;
import info.myun.ddhy.ui.main.WebActivity;
import info.myun.ddhy.ui.view.EmojiPanelView;

public class WebViewController extends BaseWebBusiness {

    private final String routeUrl = "androidamap://route";

    private static String defaultTag = "";


    /**
     * Optional observer told about each taken-over URL before interceptUrl handles it; null means
     * none.
     */
    private UrlInterceptor webClientCallback;

    /**
     * Host activity, used for dialogs, cookie syncing and the file picker. After each page load it
     * is cast to BottomContainerProvider, so it must implement that interface.
     */
    private AppCompatActivity activity;

    private RelativeLayout containerLayout;

    private WebJsInterface webJsInterface;

    private WebViewController() {
    }

    /**
     * Needs webJsInterface, which is assigned only inside initWebViewSetting.
     */
    public void changeLongClickAvailable(boolean isCanLongClick) {
        webJsInterface.getMainBusiness().changeLongClickAvailable(isCanLongClick);
    }

    public WebJsInterface getWebJsInterface() {
        return webJsInterface;
    }



    public WebView getmWebView() {
        return mWebView;
    }

    public void initWebViewSetting(WebView webView) {
        mWebView = webView;
        // createInstance must come before CookieSyncManager.getInstance().sync() further down.
        CookieSyncManager.createInstance(activity);
        //清除已记录的cookie
        boolean hasRecordCookies = WebCookieManager.hasRecordCookies(mWebView);
        // With WebCookieManager.hasRecordCookies returning false, this clearing branch is skipped.
        if (hasRecordCookies) {
            CookieManager.getInstance().removeSessionCookie();
            CookieManager.getInstance().removeAllCookie();

            CookieManager.getInstance().flush();
        }
        //清理缓存
        webView.clearCache(true);
        // Together with the clearCache(true) above, which also removes files cached on disk, the
        // view starts with no cache or back history.
        webView.clearHistory();

        webView.requestFocus();
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        // LOAD_NO_CACHE makes each resource load from the network rather than from the cache.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A text zoom of 100 keeps page text at its CSS size whatever the system font scale is.
        mWebSettings.setTextZoom(100);

        mWebSettings.setDatabaseEnabled(true);

        // Geolocation permissions are stored in the app's private "database" directory.
        mWebSettings.setGeolocationDatabasePath(APP.getApplication().getDir("database", Context.MODE_PRIVATE).getPath());
        //Enable the Geolocation API.
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);
        //set whether the DOM storage API is enabled.
        mWebSettings.setDomStorageEnabled(true);
        mWebView.setSaveEnabled(true);
        //Allow file access within this WebView.
        mWebSettings.setAllowFileAccess(true);
        //Sets whether this WebView should enable support for the "application cache" API.
        mWebSettings.setAppCacheEnabled(true);
        //不允许混合内容

        mWebSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        //关闭滚动条淡入淡出
        try {
            // getX5WebViewExtension returns null when the system core is in use, as X5WebView's
            // own null check shows, so these calls are guarded by the try.
            mWebView.getX5WebViewExtension().setScrollBarFadingEnabled(false);
            mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        } catch (Exception e) {
        }

        CookieManager.getInstance().setAcceptCookie(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookie acceptance is set per view, and only on Lollipop and later.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);

        //设置是否显示滑块
        mWebView.setHorizontalScrollBarEnabled(false); //水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        //注入js接口
        webJsInterface = new WebJsInterface(activity, mWebView);

        // Page scripts reach this object as window.android; on the platform WebView, only methods
        // annotated @JavascriptInterface are exposed.
        mWebView.addJavascriptInterface(webJsInterface, "android");
        CookieManager.getInstance().flush();
        CookieSyncManager.getInstance().sync();
        mWebView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
            /**
             * 处理alert弹出框
             */
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {

                try {
                    new AlertDialog.Builder(activity)
                            .setTitle("提示消息")
                            .setMessage(message)
                            .setPositiveButton("确定", null)
                            .show();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The result is cancelled straight away, so the script carries on without waiting
                // for the dialog to close; returning true stops the default alert.
                jsResult.cancel();

                //返回true表示已自行弹窗处理
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                // OK confirms, while Cancel and dismissing with back both cancel. If the dialog
                // cannot be built, the catch cancels so the script is not left waiting.
                try {
                    new AlertDialog.Builder(activity)
                            .setTitle("提示消息")
                            .setMessage(message)
                            .setPositiveButton("确定", (dialog, which) -> jsResult.confirm())
                            .setNegativeButton("取消", (dialog, which) -> jsResult.cancel())
                            .setOnCancelListener(dialog -> jsResult.cancel())
                            .show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    jsResult.cancel();
                }
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, requestedOrientation, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public boolean onConsoleMessage(com.tencent.smtt.export.external.interfaces.ConsoleMessage consoleMessage) {
                Log.e("WebChromeClient", "WebChromeClient-consoleMessage=" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the view that the result will come back through
                // valueCallback, which AlbumPicker is given together with the accepted types.
                AlbumPicker.getInstance().startAlbum(null, valueCallback, 1, true, fileChooserParams.getAcceptTypes(), activity);
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

                // Older single-Uri chooser callback, started with 0 where the array form above
                // passes 1.
                AlbumPicker.getInstance().startAlbum(valueCallback, null, 0, true, activity);
            }

        });


        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                Log.e("onPageFinished", "onPageFinished-url=" + url);
                Log.e("startInit", "startInit-4");
                LogUtils.e("webcookie", "webcookie-url=" + url);
                LogUtils.e("webcookie", "webcookie=" + CookieManager.getInstance().getCookie(url));
                // After cookie recording, the emoji panel found by R.id.emoji in the bottom
                // container is closed, so the container must hold that view.
                WebCookieManager.recordWebViewCookie(webView, url);
                ((EmojiPanelView)((BottomContainerProvider)activity).getBottomContainerView().findViewById(R.id.emoji)).close();

            }
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                Log.e("onPageStarted", "onPageStarted-url=" + url);
                super.onPageStarted(webView, url, bitmap);
            }

            // A certificate error cancels the load rather than proceeding.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {

                //证书错误时拒绝加载
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                if (url == null || url.toLowerCase().startsWith("http") || url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("market:")) {

                    Log.e("OverrideUrl", "shouldOverrideUrlLoading-url=" + url);
                    if (webClientCallback!=null){
                        webClientCallback.InterceptUrl(webView, url);
                    }
                    // The observer above is told first; interceptUrl may then load the URL back
                    // into this same view.
                    interceptUrl(webView, url);
                    return true;
                } else {

                    return false;
                }
            }


        });

        // Must run after webJsInterface has been created above.
        changeLongClickAvailable(true);

        // Downloads are not handled in the view: after confirmation, the URL goes to the system as
        // ACTION_VIEW.
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            try {

                new AlertDialog.Builder(activity)
                        .setTitle("确认下载附件")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton("确定",
                                (dialog, which) -> {
                                    Uri uri = Uri.parse(url);
                                    //交给系统处理下载链接
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    // NEW_TASK starts the handling app in its own task.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);
                                })
                        .setNegativeButton("取消",
                                (dialog, which) -> {
                                }).show();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

    }

    public void loadUrl(String url) {
        Log.e("loadUrl", "loadUrl-url=" + url);
        if (mWebView == null) return;
        // Cookies are set before the load so the request could carry them; as shown,
        // setWebViewCookie only logs.
        WebCookieManager.setWebViewCookie(mWebView, url);
        mWebView.loadUrl(url);

    }

    /**
     * Needs initWebViewSetting to have created webJsInterface.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        webJsInterface.onActivityResult(requestCode, resultCode, data);
    }

    public void pressKeyCodeBack() {
    }

    public void reLoad() {
        if (mWebView == null) return;
        Log.e("loadUrl", "loadUrl-reload");
        if (webJsInterface != null) {
            // The launch-image flag is set to false before reloading; setCanRemoveLaunchImage can
            // set it back.
            webJsInterface.setCanRemoveLaunchImage(false);
        }
        mWebView.reload();
    }

    public void setCanRemoveLaunchImage(boolean canRemoveLaunchImage) {
        if(webJsInterface!=null){
            webJsInterface.setCanRemoveLaunchImage(canRemoveLaunchImage);
        }
    }

    public void setWebClientCallback(UrlInterceptor webClientCallback) {
        this.webClientCallback = webClientCallback;
    }

    /**
     * activity must be assigned before initWebViewSetting, which uses it for cookie sync, the JS
     * interface and dialogs.
     */
    public WebViewController(AppCompatActivity context, WebView webView, RelativeLayout containerLayout) {
        activity = context;
        this.mWebView = webView;
        this.containerLayout = containerLayout;
        initWebViewSetting(webView);
    }

    private void interceptUrl(final WebView webView, final String url) {
        Log.e("InterceptUrl", "InterceptUrl-url=" + url);
        if (url.startsWith("market:")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The store link is started only if some activity can handle it; otherwise the link is
            // dropped.
            if (intent.resolveActivity(mWebView.getContext().getPackageManager()) != null) {
                mWebView.getContext().startActivity(intent);
            }
        } else if (url.startsWith("tel:")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            mWebView.getContext().startActivity(intent);
        } else if (url.startsWith("sms:")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            mWebView.getContext().startActivity(intent);
        } else if (url.contains("opentype=brower")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            mWebView.getContext().startActivity(intent);
        } else if (url.contains("opentype=inwk")) {
            Intent intent = new Intent();
            intent.setClass(mWebView.getContext(), WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("showOrderBar",NativeBridge.showOrderBar);
            // Plain substring tests: any URL containing "hideBack" hides the back button, wherever
            // that text appears.
            boolean showNav = url.contains("showNav=1");
            boolean showBack = !url.contains("hideBack");
            intent.putExtra("showNav", showNav);
            intent.putExtra("showBack", showBack);
            intent.putExtra("isSinged",false);
            intent.putExtra("hideButton",true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mWebView.getContext().startActivity(intent);
        } else if (!WebActivity.isAppUrl(url)) {
            mWebView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {

            Log.e("InterceptUrl", "InterceptUrl-loadurl=" + url);
            // Only app URLs come back into this view, through the view passed in by the client.
            webView.loadUrl(url);
        }
    }
}
