/*
 * Hosts the app's main web page in a WebView and passes native events into its JavaScript.
 * onCreate sets up the window and the WebViewController, then getAppConfig either switches to the
 * local main URL or requests app info with AppConfigCallback. afterCheckVersion is reached from
 * the local branch or from the upgrade callbacks in showUpgrade; it loads the first page once,
 * starts the load-timeout loop and registers for EventBus. Native results arrive through onChange,
 * onMoonEvent, onActivityResult, key events and intents, and most are forwarded with
 * webManager.callJs. Lifecycle callbacks report foreground and background to the page and keep
 * cookies flushed while the activity is resumed.
 */
package info.myun.ddhy.ui.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import info.myun.ddhy.AppConfig;
import info.myun.ddhy.Album.AlbumPicker;
import info.myun.ddhy.Bean.WxPayCallBackMessage;
import info.myun.ddhy.Ipay.wxpay.WxPay;
import info.myun.ddhy.Net.OKHttpUtil;
import info.myun.ddhy.R;
import info.myun.ddhy.Web.WebViewController;
import info.myun.ddhy.chat.ChatFragment;
import info.myun.ddhy.event.EventMessage;
import info.myun.ddhy.util.ScaleUtil;
import info.myun.ddhy.location.LocationHelper;
import info.myun.ddhy.util.JsonUtil;
import info.myun.ddhy.util.LogUtils;
import info.myun.ddhy.util.PreferenceUtils;
import info.myun.module.openinstall.OpenInstallManager;
import info.myun.upgrade.UpgradeManager;
import info.myun.upgrade.UpgradeStrategy;
import info.myun.upgrade.VersionCheckCallback;
import info.myun.upgrade.VersionInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MainADViewBaseActivity implements BottomContainerProvider {

    private WebView mWebView;
    private RelativeLayout main_container;
    /**
     * While this image is still visible, delayCheckResult treats the first page as not loaded and
     * keeps reloading.
     */
    public ImageView mLaunchImg;
    public ViewGroup bottomContainer;
    public boolean needReload = true;
    /**
     * Created in onCreate from mWebView and main_container. onResume, onChange, the key handlers
     * and every JavaScript callback go through it.
     */
    protected WebViewController webManager;

    /**
     * Set on the UI thread the first time afterCheckVersion passes its check. This means the first
     * page load, the timeout loop and EventBus registration happen at most once per activity
     * instance.
     */
    boolean isAfterCheckUpdate = false;

    /**
     * Does nothing unless AppConfig.UPDATE_SUCCESS is true, so the local-config path also depends
     * on that flag. With newVersion true and immediate 1 it loads url_update?immedi=1; otherwise
     * it loads url_main.
     */
    final void afterCheckVersion(boolean newVersion, int immediate) {
        Log.e("startInit", "startInit-3");
        if (!AppConfig.UPDATE_SUCCESS) {
            return;
        }
        runOnUiThread(() -> {
            Log.e("xxxxx", "afterCheckVersion");
            if (!isAfterCheckUpdate) {
                isAfterCheckUpdate = true;
                if (newVersion) {
                    webManager.loadUrl(AppConfig.url_update + "?immedi=" + immediate);
                    Log.e("afterCheckVersion", "afterCheckVersion-url_update=" + AppConfig.url_update + "?immedi=" + immediate);

                } else {
                    Log.e("afterCheckVersion", "afterCheckVersion-loadurl=" + AppConfig.url_main);
                    webManager.loadUrl(AppConfig.url_main);
                }

                if (AppConfig.MAIN_APP_INFO_SOURCE.equals("lo")) {
                    // 本地调试
                }

                // The timeout loop starts only after a URL has been loaded, because it judges
                // progress by the launch image.
                delayCheckResult();
                // Registering here rather than in onCreate means onMoonEvent receives nothing
                // until the first page load has started.
                org.greenrobot.eventbus.EventBus.getDefault().register(this);

                // Records the init stage in preferences, as onMoonEvent and onKeyDown do for their
                // own events.
                PreferenceUtils.setString(this, "onCreate", "init");

            }
        });
    }

    @TargetApi(23)
    private void checkAndRequestPermission(int checkcode) {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.CAMERA);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!(checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.RECORD_AUDIO);
        }

        if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.CALL_PHONE);
        }
        if (!(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (!(checkSelfPermission(Manifest.permission.REQUEST_INSTALL_PACKAGES) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        }


        if (lackedPermission.size() == 0) {
            getAppConfig();
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, checkcode);
        }
    }

    private void getAppConfig() {
        // The lo source skips the request and points url_main at the local page before loading it
        // directly.
        if (AppConfig.MAIN_APP_INFO_SOURCE.equals("lo")) {
            AppConfig.url_main = AppConfig.url_local_main;
            afterCheckVersion(false, 0);
        } else {
            runOnUiThread(() -> {
                // Builds a query such as
                // MAIN_APP_INFO_URL?os=and&ver=27&ch=<channel>&env=<source>. The channel comes
                // from OpenInstallManager and env repeats the config source.
                StringBuffer url = new StringBuffer();
                url.append(AppConfig.MAIN_APP_INFO_URL);
                url.append("?os=and");
                url.append("&ver=");
                url.append(27);
                url.append("&ch=");
                url.append(OpenInstallManager.INSTANCE.getChannel(this));
                url.append("&env=");
                url.append(AppConfig.MAIN_APP_INFO_SOURCE);

                Log.i("config", url.toString());

                // The response goes to AppConfigCallback, which is constructed with this activity.
                OKHttpUtil.getInstance().get(url.toString(), false, new AppConfigCallback(this));
            });
        }
    }

    private View getView() {
        LayoutInflater li = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        return li.inflate(R.layout.activity_main, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        LocationHelper.getInstance().initLocation();

        // Any non-null bundle marks a recreated activity. onChange uses this to skip replaying the
        // launch intent's action after the launch image is removed.
        isRestoreActivity = savedInstanceState != null;

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_main);

        ScaleUtil.init(this);
        // Remote WebView debugging is enabled only for debuggable builds, as read from the
        // application flags.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        mWebView = findViewById(R.id.main_webview);

        // Restores the page history saved by onSaveInstanceState before the controller wraps the
        // view.
        if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        }

        // Reading the user agent only logs it. A failure is logged and startup continues.
        try {
            String userAgent = mWebView.getSettings().getUserAgentString();
            LogUtils.e("startInit", "startInit-useragent=" + userAgent);


        } catch (Exception e) {
            Log.e("startInit", "startInit-useragent-e = " + e.getMessage());
        }
        main_container = findViewById(R.id.main_container);

        // The controller needs both the WebView and main_container, so it is built only after both
        // are found.
        webManager = new WebViewController(this, mWebView, main_container);

        mLaunchImg = findViewById(R.id.main_launch_img);
        bottomContainer = findViewById(R.id.emoji);

        // Gives QrScanBridge this activity; its results come back through onActivityResult.
        QrScanBridge.getInstance().setMainActivity(this);

        setEnableDoubleBack(true);

        getWindow().getDecorView().setBackgroundResource(R.color.white);

        // Every branch calls getAppConfig, so configuration is fetched on fresh starts and
        // recreations alike, at any SDK level.
        if (savedInstanceState == null) {

            if (Build.VERSION.SDK_INT >= 23) {
                getAppConfig();
            } else {
                getAppConfig();
            }
        } else {
            getAppConfig();
        }

        // On recreation the launching intent's action (recharge or chat) is replayed here. The
        // REMOVE_LAUNCH_IMG branch skips it when isRestoreActivity is set.
        if (savedInstanceState != null) {
            // 如果Activity被回收，通过此方法恢复状态
            handleMainAction(getIntent());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1024 continues startup.
        if (requestCode == 1024) {
            getAppConfig();
        }
    }


    // 在onSaveInstanceState中保存状态
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with restoreState in onCreate so the WebView's history survives recreation.
        mWebView.saveState(outState);
    }

    private boolean isRestoreActivity = false;

    @Override
    protected String[] getObserverEventType() {
        // These are the action names onChange receives. onChange has no branch for TAKE_PHOTO, so
        // that action is only logged.
        return new String[]{"WX_PAY_SUCESS", "TAKE_PHOTO", "SUBMIT_OID", "GET_CRASH", "REMOVE_LAUNCH_IMG", "MINIPROGRAM", "Alive_Video_End", "ALIBC_AUTH"};
    }

    @Override
    protected void onChange(String action, Object data) {

        Log.e("onChange", action);

        // data must be a WxPayCallBackMessage. Code 0 reports 1 to orderPayWithAppCallback. Codes
        // -1 and -2 report 0 and show a toast. Any other code sends no callback. WxPay.DestroyWx
        // runs in every case.
        if (action.equals("WX_PAY_SUCESS")) {
            WxPayCallBackMessage msg = (WxPayCallBackMessage) data;
            switch (msg.getCode()) {
                case 0:  // 成功
                    webManager.callJs("orderPayWithAppCallback", "1");
                    break;
                case -1:  // 错误
                    Toast.makeText(this, "错误:" + msg.getCode(), Toast.LENGTH_SHORT).show();
                    webManager.callJs("orderPayWithAppCallback", "0");
                    break;
                case -2:  // 用户取消操作
                    webManager.callJs("orderPayWithAppCallback", "0");
                    Toast.makeText(this, "用户取消操作", Toast.LENGTH_SHORT).show();
                    break;
            }
            WxPay.DestroyWx();
        } else if (action.equals("Alive_Video_End")) {
            webManager.callJs("aliveVideoEnd", "");
            Log.e("york", "--=-=-=-=-=-=");


        } else if (action.equals("SUBMIT_OID")) {
            // Sends JavaScript a JSON object holding orderId, taken from data.toString(), and an
            // empty tmpId, serialized through JsonUtil.
            Map submit_item = new HashMap();
            submit_item.put("orderId", data.toString());
            submit_item.put("tmpId", "");
            String submit_jsonStr = JsonUtil.toJson(submit_item);
            Log.e("submitOrderId", submit_jsonStr);
            webManager.callJs("submitOrderIdCallback", submit_jsonStr);

        } else if (action.equals("ALIBC_AUTH")) {
            Log.e("ALIBC_AUTH", "ALIBC_AUTH-url=" + data.toString());
            // The URL carried in data replaces the current page.
            webManager.loadUrl(data.toString());

        } else if (action.equals("GET_CRASH")) {

            // data must be a String array with at least two entries: index 0 is the action name
            // and index 1 is the reason, sent as the text null when missing. For example, {"pay",
            // null} yields source 2, actionName pay and reson null.
            String[] crasharr = (String[]) data;
            // 上送数据格式 json串 source=2, actionName=xx, reson=xxxx
            Map crash_item = new HashMap();
            crash_item.put("source", "2");
            crash_item.put("actionName", crasharr[0]);
            if (crasharr[1] != null) {
                crash_item.put("reson", crasharr[1]);
            } else {
                crash_item.put("reson", "null");
            }
            String crash_jsonStr = JsonUtil.toJson(crash_item);
            Log.e("saveExceptionCallback", crash_jsonStr);
            webManager.callJs("saveExceptionCallback", crash_jsonStr);
        } else if (action.equals("MINIPROGRAM")) {
            Log.e("微信返回数据2==========", "" + data.toString());
            Log.e("sendWxMiniToJs", "sendWxMiniToJs=" + data);
            // The mini program result is passed to JavaScript in its string form.
            webManager.callJs("openWXLiteAppCallback", data.toString());

        } else if (action.equals("REMOVE_LAUNCH_IMG")) {
            // Both branches remove the launch image. Only a fresh start also checks the launching
            // intent, where only CHARGE triggers toRecharge; a recreated activity already ran
            // handleMainAction in onCreate.
            if (isRestoreActivity) {
                webManager.getWebJsInterface().getMainBusiness().doRemoveLaunchImage();
            } else {
                webManager.getWebJsInterface().getMainBusiness().doRemoveLaunchImage();

                MainAction action_open = (MainAction) getIntent().getSerializableExtra("action");
                if (action_open != null) {
                    switch (action_open) {
                        case CHARGE:
                            toRecharge();
                            break;
                    }
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every result is offered to the album picker, the location helper, the QR bridge and the
        // controller, in this order, before the superclass sees it.
        AlbumPicker.getInstance().onActivityResult(requestCode, resultCode, data, mWebView);
        LocationHelper.getInstance().onActivityResult(requestCode, resultCode, data, mWebView);
        QrScanBridge.getInstance().onActivityResult(requestCode, resultCode, data, mWebView);
        webManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the cookie-flush timer, which exists only between onResume and onPause.
     */
    private Timer timer = null;

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("mainActivity onResume");
        // 触发JS事件
        appGoForegroundCallback();

        // A new timer is made on each resume. It flushes and syncs cookies at once and then every
        // 5000 ms on the timer's own thread, until onPause cancels it.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                CookieManager.getInstance().flush();
                CookieSyncManager.getInstance().sync();
            }
        };
        timer.schedule(task, 0, 5 * 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 触发JS事件
        appGoBackgroundCallback();

        // A last flush on pause covers cookie changes made since the previous timer tick.
        CookieManager.getInstance().flush();
        CookieSyncManager.getInstance().sync();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Calls two JavaScript names for the same event, goBackgroundCallback and
     * appGoBackgroundCallback, each with an empty argument.
     */
    public void appGoBackgroundCallback() {
        Log.e("appGoBackground", "appGoBackgroundCallback");
        webManager.callJs("goBackgroundCallback", "");
        webManager.callJs("appGoBackgroundCallback", "");
    }

    /**
     * Foreground counterpart of appGoBackgroundCallback, called from onResume with two JavaScript
     * names.
     */
    public void appGoForegroundCallback() {
        Log.e("appGoForeground", "goForegroundCallback");
        webManager.callJs("goForegroundCallback", "");
        webManager.callJs("appGoForegroundCallback", "");
    }

    @Override
    public void finish() {
        super.finish();
    }


    /**
     * After AppConfig.MAX_LOAD_FIRST_URL_OUT_TIME, a still-visible launch image triggers a toast.
     * 10000 ms later it either runs a fresh getAppConfig when url_main is empty or reloads the
     * page, and then schedules the check again. So the cycle repeats every
     * MAX_LOAD_FIRST_URL_OUT_TIME plus 10 s, and stops at the first check that finds the image
     * hidden.
     */
    public void delayCheckResult() {
        webManager.getmWebView().postDelayed(() -> {
            Log.e("666666", "666666-usetime10=" + System.currentTimeMillis());
            if (mLaunchImg.getVisibility() == View.VISIBLE) {
                Toast.makeText(this, "网络加载超时，正在重新加载!", Toast.LENGTH_LONG).show();

                webManager.getmWebView().postDelayed(() -> {
                    if (AppConfig.url_main.isEmpty()) {
                        getAppConfig();
                    } else {
                        webManager.reLoad();
                    }
                    delayCheckResult();
                }, 10000);

            }
        }, AppConfig.MAX_LOAD_FIRST_URL_OUT_TIME);
    }

    /**
     * Runs on the main thread. Types 0 to 3 map to MainBusiness callbacks, and only type 0 passes
     * the message data. Other types are only recorded in preferences.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onMoonEvent(EventMessage message) {
        PreferenceUtils.setString(this, "onMoonEvent", "" + message.getType());

        if (message.getType() == 0) {
            webManager.getWebJsInterface().getMainBusiness().ssqSignFinishedCallback(message.getData());


        } else if (message.getType() == 1) {
            webManager.getWebJsInterface().getMainBusiness().ssqSignAYGCallback();
        } else if (message.getType() == 2) {
            webManager.getWebJsInterface().getMainBusiness().ssqMultiSignAYGCallback();
        } else if (message.getType() == 3) {
            webManager.getWebJsInterface().getMainBusiness().ssqPDFBackCallback();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, not only back, is reported to JavaScript as a JSON object with keyCode, for
        // example 4 for back.
        Log.e("keyCode", "keyCode=" + keyCode);
        WebView webView = webManager.getmWebView();
        PreferenceUtils.setString(this, "onKeyDown", keyCode + "");
        Map map = new HashMap();
        map.put("keyCode", keyCode);
        String json = JsonUtil.toJson(map);
        webManager.callJs("onKeyDownCallback", json);
        // 判断返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && main_container != null && main_container.getVisibility() == View.VISIBLE) {
            // With main_container visible, back is handed to the controller and then still passed
            // to the superclass, so the web history branch is not tried.
            webManager.pressKeyCodeBack();

        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            // 返回键退回
            webView.goBack();
            // Going back in web history consumes the key, so the activity stays open.
            return true;
        }
        // Other keys, and back when there is no web history, reach the superclass, which onCreate
        // configured with setEnableDoubleBack(true).
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the EventBus subscription made in afterCheckVersion.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A non-empty url extra replaces the page and dismisses an open chat dialog, found by the
        // chat tag that handleMainAction uses. The action extra is handled in either case.
        String url = intent.getStringExtra("url");
        if (url != null && !url.isEmpty()) {
            webManager.loadUrl(url);
            // 如果切换了url，关闭全屏聊天
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("chat");
            if (fragment != null && fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            }
        }
        // 处理来自本地的其它动作
        handleMainAction(intent);
    }

    private void handleMainAction(Intent intent) {
        // CHARGE goes to toRecharge. CHAT shows a ChatFragment under the tag chat, with fromId and
        // toId defaulting to 0 when absent and a title that may be null. A missing action does
        // nothing.
        MainAction action = (MainAction) intent.getSerializableExtra("action");
        if (action != null) {
            switch (action) {
                // 执行充值动作
                case CHARGE:
                    toRecharge();
                    break;
                case CHAT:
                    Long fromId = intent.getLongExtra("fromId", 0L);
                    Long toId = intent.getLongExtra("toId", 0L);
                    String title = intent.getStringExtra("title");
                    ChatFragment fragment = new ChatFragment();
                    Bundle bundle = new Bundle();
                    bundle.putLong("fromId", fromId);
                    bundle.putLong("toId", toId);
                    bundle.putString("title", title);
                    fragment.setArguments(bundle);
                    fragment.show(getSupportFragmentManager(), "chat");
                    break;
            }
        }
    }


    /**
     * Sets the callback and the strategy first, then starts the check. No-upgrade and cancel both
     * continue to afterCheckVersion with no new version.
     */
    final void showUpgrade() {
        UpgradeManager.INSTANCE.setCallback(new VersionCheckCallback() {

            @Override
            public void onUpgradeNone() {
                afterCheckVersion(false, 0);
            }

            @Override
            public void onUpgradeCancel() {
                afterCheckVersion(false, 0);
            }

        });

        UpgradeManager.INSTANCE.setupStrategy(new UpgradeStrategy() {
            @NotNull
            @Override
            public VersionInfo loadNewestVersionInfo() {
                // 请求后台接口获取响应，并转换为VersionInfo对象
                String url = AppConfig.api_url + "/basic/checkAppVersionNew";

                Request request = new Request.Builder().url(url).get().build();
                // execute is synchronous, so this blocks the calling thread. try-with-resources
                // closes the response.
                try (Response response = OKHttpUtil.getInstance().getOkHttpClient().newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        JSONObject jo = new JSONObject(result);
                        // Each field is read with a getter that throws JSONException when the
                        // field is missing or has the wrong type. That exception falls through to
                        // the empty VersionInfo at the end.
                        JSONObject data = jo.getJSONObject("Data");
                        boolean isForce = data.getBoolean("isForce");
                        String title = data.getString("title");
                        String versionName = data.getString("versionName");
                        int versionCode = data.getInt("versionCode");
                        String message = data.getString("message");
                        String positiveStr = data.getString("positiveStr");
                        String downloadUrl = data.getString("downloadUrl");
                        String appId = data.getString("appId");
                        String appName = data.getString("appName");
                        String negativeStr = data.getString("negativeStr");
                        VersionInfo versionInfo = null;
                        // The two branches differ only in the seventh argument, which follows
                        // isForce. The first argument is true only above 27: versionCode 28 gives
                        // true, and 27 gives false.
                        if (isForce) {  // 强制升级
                            versionInfo = new VersionInfo(versionCode > 27,
                                            versionCode, versionName, getPackageName(),
                                            downloadUrl, message, true, "");
                        }else {     // 不是强制升级
                            versionInfo = new VersionInfo(versionCode > 27,
                                            versionCode, versionName, getPackageName(),
                                            downloadUrl, message, false, "");
                        }
                        return versionInfo;
                    } else {
                        // An unsuccessful HTTP status yields a VersionInfo with false, code 0 and
                        // empty strings.
                        return new VersionInfo(false, 0, "", getPackageName(), "", "", false, "");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached after an IOException or a JSONException.
                return new VersionInfo(false, 0, "", getPackageName(), "", "", false, "");
            }
        });

        UpgradeManager.INSTANCE.checkNewestVersion(this);
    }

    /**
     * Dismisses any dialog fragment tagged chat, then calls onCallbackShowRecharge in JavaScript
     * with an empty argument.
     */
    private void toRecharge() {
        // 执行充值动作，需要将当前的全屏聊天弹窗dismiss
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("chat");
        if (fragment != null && fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        }

        webManager.callJs("onCallbackShowRecharge","");

    }

    @Override
    public void onPanelClosed(int featureId, @NonNull Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    @NotNull
    @Override
    public ViewGroup getBottomContainerView() {
        // Returns the view with id emoji found in onCreate; it is null before onCreate runs.
        return bottomContainer;
    }
}
