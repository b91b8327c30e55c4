/*
 * Bridges a web page shown in a WebView to native Android features. Public methods take requests
 * from page script, usually as JSON strings or parsed beans, do the native work (saving images,
 * sharing, payment, login, maps, downloads, status bar and launch image) and answer through callJs
 * with a named JavaScript callback. Replies are mostly JSON built from HashMaps whose result field
 * is 1 for success and 0 for failure. View work is moved onto the UI thread with
 * activity.runOnUiThread or mWebView.post, and network reads run on an AsyncTask, a HandlerThread
 * or a plain Thread. Fields carry state between calls: saveImageModel picks the reply format for
 * saves, shareModel feeds the share helpers, updateFile links the upgrade download to its install,
 * and a preference holds a status bar colour until the launch image is hidden.
 */
package info.myun.ddhy.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import info.myun.ddhy.APP;
import info.myun.ddhy.Bean.AppTiming;
import info.myun.ddhy.Bean.EnterMapBean;
import info.myun.ddhy.Bean.EnterMapChooseBean;
import info.myun.ddhy.Bean.GpsAppBean;
import info.myun.ddhy.Bean.LiteAppModel;
import info.myun.ddhy.Bean.NowPayModel;
import info.myun.ddhy.Bean.SaveImageModel;
import info.myun.ddhy.Bean.WxShareBean;
import info.myun.ddhy.Ipay.wxpay.PayTask;
import info.myun.ddhy.Ipay.wxpay.WxPay;
import info.myun.ddhy.Net.ProgressResponseBody;
import info.myun.ddhy.Net.UpdateInfo;
import info.myun.ddhy.Net.UpdateUtil;
import info.myun.ddhy.R;
import info.myun.ddhy.Web.WebTimingBusiness;
import info.myun.ddhy.Web.BaseWebBusiness;
import info.myun.ddhy.AppConfig;
import info.myun.ddhy.pay.alipay.AliPay;
import info.myun.ddhy.util.ScaleUtil;
import info.myun.ddhy.notify.NotifyCenter;
import info.myun.ddhy.util.DeviceInfoUtil;
import info.myun.ddhy.util.ToastUtil;
import info.myun.ddhy.util.ViewBitmapUtils;
import info.myun.ddhy.util.FileDownloader;
import info.myun.ddhy.util.GpsUtil;
import info.myun.ddhy.util.JsonUtil;
import info.myun.ddhy.util.PermissionUtil;
import info.myun.ddhy.util.MiniProgramUtil;
import info.myun.im.livedata.NotchUtils;
import info.myun.ddhy.util.NotificationUtil;
import info.myun.ddhy.util.PreferenceUtils;
import info.myun.ddhy.view.QRView;
import info.myun.upgrade.UpgradeFileDownloadListener;
import info.myun.upgrade.UpgradeFileDownloader;
import info.myun.upgrade.UpgradeManager;
import info.myun.upgrade.UpgradeStrategy;
import info.myun.upgrade.VersionInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeBridge extends BaseWebBusiness {
    /**
     * Assigned in SavaImage before connect() is called, because both scanner callbacks read this
     * field to scan and then disconnect.
     */
    MediaScannerConnection mediaScanner;
    /**
     * Created on each wxLogin call and used for the authorization request.
     */
    private UMShareAPI umShareApi;

    /**
     * Parsed request from the last shareWithApp call; every share helper reads its image, link,
     * title and media fields from here, so each new share request replaces it.
     */
    private WxShareBean shareModel;
    /**
     * Request of the last saveImage or saveImageBase64 call; saveImageCallback reads its type to
     * choose the reply format.
     */
    private SaveImageModel saveImageModel;

    /**
     * Static, so the value is shared by all bridges; openThirdPage copies it into each WebActivity
     * intent.
     */
    public static boolean showOrderBar = false;

    // 已下载的新版本安装包
    private Uri updateFile;




    /**
     * The activity is used for dialogs, permissions, intents and UI-thread posting; mWebView is
     * used for posting and for the page's JavaScript callbacks.
     */
    public NativeBridge(Activity activity, WebView mWebView) {
        this.activity = activity;
        this.mWebView = mWebView;
    }

    /**
     * Set to null by destoryActivity; methods that dereference it after that throw
     * NullPointerException, which the try blocks in many of them catch.
     */
    Activity activity;

    /**
     * Runs off the UI thread (ImageDownloadTask). It opens an HTTP connection with a 6-second
     * connect timeout, decodes the body to a Bitmap and hands it to SavaImage. Any failure reports
     * "0" to saveImageCallback plus an exception report. The connection is always disconnected in
     * finally.
     */
    public Bitmap GetImageInputStream(String imageurl) {
        Bitmap bmp = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(imageurl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(6000);//设置超时
            conn.setDoInput(true);
            conn.setUseCaches(false);//不缓存
            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode; SavaImage then throws on
            // compress, and that exception is reported as a failed save.
            bmp = BitmapFactory.decodeStream(is);
            is.close();
            SavaImage(bmp, getDownloadDir(activity.getResources().getString(R.string.app_name)));
        } catch (Exception e) {
            Log.e("GetImageInputStream", imageurl);
            e.printStackTrace();
            saveImageCallback("0");
            saveExceptionCallback("GetImageInputStream", e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bmp;
    }

    /**
     * Saves the bitmap as a JPEG named by the current time in milliseconds, adds it to MediaStore,
     * looks up the stored file's real path, and scans that path. Success ("1") is reported only
     * later, from onScanCompleted, so the reply is asynchronous; any exception on the way reports
     * "0" at once.
     */
    public void SavaImage(Bitmap bmp, String dirPath) {
        File appDir = new File(dirPath);
        // mkdir creates only the last directory level, so the parent directory must already exist.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        try {
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            Log.e("SavaImage", fileName);
            Log.e("SavaImage", dirPath);
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            //保存图片后发送广播通知更新数据库
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), fileName, null);

            final File pathFile = new File(getPathFromUri(Uri.parse(uri), activity));
            Log.e("SavaImage", pathFile.getAbsolutePath());
            // The text after the first dot, e.g. "12345.jpg" gives "jpg", is what is passed to
            // scanFile as its type argument.
            Log.e("SavaImage", fileName.substring(fileName.indexOf(".") + 1, fileName.length()));

            mediaScanner = new MediaScannerConnection(activity, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    Log.e("SavaImage", "onMediaScannerConnected");
                    mediaScanner.scanFile(pathFile.getAbsolutePath(), fileName.substring(fileName.indexOf(".") + 1, fileName.length()));
                }

                @Override
                public void onScanCompleted(String s, Uri uri) {
                    Log.e("SavaImage--", s);
                    // The connection is closed as soon as the scan ends, before the gallery
                    // broadcast and the success reply.
                    mediaScanner.disconnect();

                    // 最后通知图库更新
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + pathFile)));

                    saveImageCallback("1");
                }
            });
            mediaScanner.connect();

        } catch (Exception e) {
            e.printStackTrace();
            saveImageCallback("0");
            saveExceptionCallback("SavaImage", e.getMessage());
        }
    }

    /**
     * Returns the app-specific external Downloads directory plus a subfolder named by space, or an
     * empty string when external storage is not mounted.
     */
    private static String getDownloadDir(String space) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return APP.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + space;
        } else {
            return "";
        }
    }

    /**
     * Queries the DATA column of the given content URI and returns the value in the first row.
     */
    private static String getPathFromUri(Uri uri, Context mContext) {
        String result;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = mContext.getContentResolver().query(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    /**
     * After this, calls that use activity fail; it does not detach mWebView.
     */
    public void destoryActivity() {
        activity = null;
    }

    /**
     * Hides the launch image first, then shows the notification prompt only when notifications are
     * disabled for the app; openNotification itself skips the dialog if NOTICATION_KEY is already
     * stored.
     */
    public void doRemoveLaunchImage() {
        removeImg();
        if (!NotificationUtil.isNotificationEnabled(APP.getApplication())) {
            openNotification();
        }
    }

    /**
     * Downloads and installs a package from the url in the JSON, reporting through two callbacks:
     * downloadProgressCallback with result, progress and appId while downloading, and
     * installAppCallback on success, cancel or setup error. modelMap is shared by all listener
     * calls, so keys set during progress (progress, appId) are still present in the later
     * installAppCallback message.
     */
    public void installApp(String data) {
        final Map modelMap = new HashMap();
        try {
            Map map = JsonUtil.json2Bean(data, Map.class);
            String downUrl = (String) map.get("url");
            // Stored in the static appId, so every bridge and every running install reports the id
            // of the most recent installApp call.
            appId = (String) map.get("appId");
            UpdateInfo info = new UpdateInfo().setDownloadUrl(downUrl);
            UpdateUtil util = new UpdateUtil(activity, "info.myun.ddhy").setOnDownloadListener(new UpdateUtil.OnDownloadListener() {
                @Override
                public void onStart(long size) {
                }

                @Override
                public void onDownloading(long size, int progress) {
                    modelMap.put("result", 1);
                    modelMap.put("progress", progress);
                    modelMap.put("appId", appId);
                    String modelJsonData = JsonUtil.toJson(modelMap);
                    callJs("downloadProgressCallback", modelJsonData);
                    int p = progress % 2;
                }

                @Override
                public void onSuccess(long size) {
                    modelMap.put("result", 1);
                    modelMap.put("msg", "");
                    modelMap.put("appId", appId);
                    String modelJsonData = JsonUtil.toJson(modelMap);
                    callJs("installAppCallback", modelJsonData);
                }

                @Override
                public void onCancel(long size) {
                    modelMap.put("result", 0);
                    modelMap.put("msg", "下载失败");
                    String modelJsonData = JsonUtil.toJson(modelMap);
                    callJs("installAppCallback", modelJsonData);
                }
            });
            // Asks UpdateUtil to show its own progress dialog while downloading.
            util.isShowProgressDialog = true;
            util.doUpdate(info);
        } catch (Exception e) {
            modelMap.put("result", 0);
            modelMap.put("msg", e.getMessage());
            String modelJsonData = JsonUtil.toJson(modelMap);
            callJs("installAppCallback", modelJsonData);
        }
    }

    private static String appId;

    //	isInstallApps	isInstallApps	{"packageName":"com.tencent.mm","callBackName":"isInstallAppsCallback"}
    public void isInstallApps(String data) {
        final Map modelMap = new HashMap();
        try {
            JSONObject jsonObject = new JSONObject(data);
            String packageName = jsonObject.optString("packageName");
            if (AppUtils.isAppInstalled(packageName)) {
                modelMap.put("result", 1);
                modelMap.put("msg", "");
            } else {
                modelMap.put("result", 0);
                modelMap.put("msg", "未安装成功");
            }
            String modelJsonData = JsonUtil.toJson(modelMap);
            Log.e("isInstallApps", "isInstallApps-result=" + modelJsonData);
            callJs(jsonObject.optString("callBackName"), modelJsonData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies to showGpsCallback with 1 when location services are on and fine location is
     * granted, otherwise 0. When services are off, a toast is shown and 0 is sent without asking
     * for permission; any exception also sends 0.
     */
    public void jumpToGPSChoose() {
        try {
            if (GpsUtil.isOPen(activity)) {
                String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION};
                PermissionUtil.requestPermissionsResult(activity, 0, permission, new PermissionUtil.PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        callJs("showGpsCallback", JsonUtil.toJson(new GpsAppBean(1)));
                    }

                    @Override
                    public void onPermissionDenied() {
                        callJs("showGpsCallback", JsonUtil.toJson(new GpsAppBean(0)));
                    }
                });
            } else {
                activity.runOnUiThread(() -> {
                    Toast.makeText(activity, "定位服务未打开，请先打开手机的定位服务哦～", Toast.LENGTH_SHORT).show();
                    callJs("showGpsCallback", JsonUtil.toJson(new GpsAppBean(0)));
                });
            }

        } catch (Exception e) {
            callJs("showGpsCallback", JsonUtil.toJson(new GpsAppBean(0)));
        }
    }

    /**
     * Requests fine location and then opens BasicMapActivity with the bean either way; the
     * permission answer only decides which listener runs. The bean travels in the intent's bundle
     * under its class name.
     */
    public void jumpToMap(EnterMapBean data) {
        String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION};
        PermissionUtil.requestPermissionsResult(activity, 0, permission, new PermissionUtil.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                try {
                    activity.runOnUiThread(() -> {
                        Intent intent = new Intent();
                        intent.setClass(APP.getApplication(), BasicMapActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(EnterMapBean.class.getName(), data);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    });
                } catch (Exception e) {

                }
            }

            @Override
            public void onPermissionDenied() {
                try {
                    activity.runOnUiThread(() -> {
                        Intent intent = new Intent();
                        intent.setClass(APP.getApplication(), BasicMapActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(EnterMapBean.class.getName(), data);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    });
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Saves the bean as JSON in preferences under its class name and then opens the map picker,
     * whether or not permission is granted. jumpToMapChooseDo reads it back from there, so it can
     * reopen the picker later with the last saved data.
     */
    public void jumpToMapChoose(EnterMapChooseBean data) {
        try {
            String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION};
            PermissionUtil.requestPermissionsResult(activity, 0, permission, new PermissionUtil.PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    PreferenceUtils.setString(activity, EnterMapChooseBean.class.getName(), JsonUtil.toJson(data));
                    jumpToMapChooseDo();
                }

                @Override
                public void onPermissionDenied() {
                    PreferenceUtils.setString(activity, EnterMapChooseBean.class.getName(), JsonUtil.toJson(data));
                    jumpToMapChooseDo();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing when no data is stored. The picker is started for a result with request code 3,
     * which the hosting activity receives in onActivityResult.
     */
    public void jumpToMapChooseDo() {
        try {
            activity.runOnUiThread(() -> {
                String data = PreferenceUtils.getString(activity, EnterMapChooseBean.class.getName(), "");
                if (data.length() > 0) {
                    EnterMapChooseBean enterMapBean = JsonUtil.json2Bean(data, EnterMapChooseBean.class);
                    Intent intent = new Intent();
                    intent.setClass(activity, GeocoderMapActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(EnterMapChooseBean.class.getName(), enterMapBean);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 3);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the url from the JSON with an ACTION_VIEW intent and replies to
     * jumpToDefaultBrowserCallback with 1. Only a JSON error or a missing handler is turned into
     * 0; other exceptions are not caught here.
     */
    public void jumpToDefaultBrowser(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String url = jsonObject.getString("url");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            activity.startActivity(intent);
            Map map = new HashMap();
            map.put("result", 1);
            callJs("jumpToDefaultBrowserCallback", JsonUtil.toJson(map));
        } catch (JSONException | ActivityNotFoundException e) {
            Map map = new HashMap();
            map.put("result", 0);
            callJs("jumpToDefaultBrowserCallback", JsonUtil.toJson(map));
        }

    }

    /**
     * Launches an installed package by name. The reply to openAppCallback is sent once after the
     * try block: 1 when launched, 0 with a message when not installed or when parsing or launching
     * throws.
     */
    public void openApp(String jsonString) {
        Map map = new HashMap();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String packageName = jsonObject.getString("packageName");
            int isLaunch = jsonObject.optInt("isLaunch", 0);
            if (AppUtils.isAppInstalled(packageName)) {
                AppUtils.launchApp(packageName);
                map.put("result", 1);
                map.put("msg", "");
            } else {
                map.put("result", 0);
                map.put("msg", "未安装该应用");
            }
        } catch (Exception e) {
            map.put("result", 0);
            map.put("msg", e.getMessage());
        }
        callJs("openAppCallback", JsonUtil.toJson(map));
    }

    /**
     * Shows a dialog that cannot be dismissed without a choice, offering to go to settings or
     * cancel; NotificationChoiceListener handles the choice. A non-empty NOTICATION_KEY preference
     * suppresses the dialog.
     */
    public void openNotification() {
        try {
            activity.runOnUiThread(() -> {
                String data = PreferenceUtils.getString(APP.getApplication(), "NOTICATION_KEY", "");
                if (data.length() > 0) return;
                AlertDialog.Builder choiseDialog = new AlertDialog.Builder(activity);
                choiseDialog.setTitle(R.string.main_noti_message);
                choiseDialog.setItems(new String[]{"前往设置", "取消"}, new NotificationChoiceListener(NativeBridge.this));
                choiseDialog.setCancelable(false);
                choiseDialog.show();
            });
        } catch (Exception e) {

        }

    }

    /**
     * Collects real screen size in pixels, density, notch and navigation bar facts and heights and
     * sends them to getSupportDataCallback.
     */
    public void getSupportData() {

        Map modelMap = new HashMap();
        Map modelData = new HashMap();

        // 屏幕宽度（像素）
        int width = DeviceInfoUtil.getScrRealWidth();
        //屏幕高度（像素）
        int height = DeviceInfoUtil.getScrRealHeight();

        //屏幕像素密度
        float density = DeviceInfoUtil.getDensity();

        boolean isNotch = NotchUtils.hasNotchScreen(activity);

        boolean isBottomBar = DeviceInfoUtil.isNavigationBarExist(activity);

        modelData.put("width", width);
        modelData.put("height", height);
        modelData.put("density", density);
        modelData.put("isNotch", isNotch);
        modelData.put("isBottomBar", isBottomBar);
        modelData.put("navigationHeight", DeviceInfoUtil.getNavigationHeight(activity));
        modelData.put("notchHeight", NotchUtils.getNotchHeight(activity));

        modelMap.put("result", 1);
        // data is stored as a JSON string inside the outer JSON, so the page has to parse the data
        // field a second time.
        modelMap.put("data", JsonUtil.toJson(modelData));

        callJs("getSupportDataCallback", JsonUtil.toJson(modelMap));
    }

    /**
     * Sends the push registration id with DeviceType 2; when the id is empty no callback is made
     * at all.
     */
    public void getDeviceToken() {
        String deviceToken = PushAgent.getInstance(activity).getRegistrationId();
        if (deviceToken.length() > 0) {
            Map map = new HashMap();
            map.put("DeviceType", 2);
            map.put("DeviceToken", deviceToken);
            String json = JsonUtil.toJson(map);
            LogUtils.e("token", "getDeviceToken:" + json);
            callJs("getDeviceTokenCallback", json);
        }
    }

    //openThirdPage	openThirdPage	{"url":"https://www.baidu.com"} //可以设置跳转URL, 是webView 打开的
    public void openThirdPage(final String data) {
        try {
            final JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("url")) {
                mWebView.post(() -> {
                    try {
                        Log.e("openThirdPage", "openThirdPage=data=" + data);
                        String url = jsonObject.getString("url");
                        // An empty url skips the rewrite and is passed on as is.
                        if (url != null && url.length() > 0) {
                            if (!url.contains(AppConfig.URL_HEAD)) {
                                url = AppConfig.url_main + url.substring(1, url.length());
                            }
                        }
                        Intent intent = new Intent();
                        intent.setClass(mWebView.getContext(), WebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("showOrderBar", showOrderBar);
                        Log.e("openThirdPage", "openThirdPage=url=" + url);
                        boolean showBack = true;
                        if (jsonObject.has("hideBack")) {//1 代表隐藏
                            if (jsonObject.getInt("hideBack") == 1) {
                                showBack = false;
                            }
                        }
                        boolean showNav = false;
                        if (jsonObject.has("showNav")) {//1 代表显示
                            if (jsonObject.getInt("showNav") == 1) {
                                showNav = true;
                            }
                        }
                        intent.putExtra("openThirdPage", showNav);
                        intent.putExtra("showNav", false);
                        intent.putExtra("showBack", showBack);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mWebView.getContext().startActivity(intent);
                    } catch (Exception e) {
                        saveExceptionCallback("openThirdPage", e.getMessage());
                    }
                });

            }
        } catch (Exception e) {
            saveExceptionCallback("openThirdPage", e.getMessage());
        }
    }

    /**
     * The data argument is not used; the reload is posted so it runs on the WebView's thread.
     */
    public void webviewReload(String data) {
        try {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.reload();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 2 to startAppTimingCallBack before starting the timer and -1 if parsing or starting
     * throws; when startTiming itself throws, the page receives 2 and then -1.
     */
    public void startAppTiming(String data) {
        try {
            AppTiming appTiming = JsonUtil.json2Bean(data, AppTiming.class);
            Map call = new HashMap();
            call.put("result", 2);
            callJs("startAppTimingCallBack", JsonUtil.toJson(call));

            WebTimingBusiness.getInstance().startTiming(appTiming, mWebView);
        } catch (Exception e) {
            Map call = new HashMap();
            call.put("result", -1);
            callJs("startAppTimingCallBack", JsonUtil.toJson(call));
            e.printStackTrace();
        }
    }

    //	playVideo	播放视频		{"url": "/video/123456.mp4"}
    public void playVideo(String jsonString) {
        try {
            activity.runOnUiThread(() -> {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String url = jsonObject.getString("url");
                    Intent intent = new Intent(activity, VideoActivity.class);
                    intent.putExtra("url", url);
                    activity.startActivityForResult(intent, 0);
                } catch (Exception e) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the AliPay task on the UI thread; the payment result comes back through
     * PayResultHandler, which is handed to the task in the "mHandler" entry.
     */
    public void toalipay(NowPayModel nowPayModel) {
        try {
            activity.runOnUiThread(() -> {
                @SuppressLint("HandlerLeak") PayResultHandler mHandler = new PayResultHandler(NativeBridge.this);
                PayTask payTask1 = new AliPay(activity);
                Map<String, Object> params1 = new HashMap<>();
                params1.put("mHandler", mHandler);
                params1.put("data", nowPayModel.getPayInfo());
                payTask1.setDataMap(params1);
                payTask1.toPay();
            });

        } catch (Exception e) {
        }
    }

    /**
     * Unlike the AliPay path, no result handler is passed in; the task gets only the pay info.
     */
    public void towxpay(NowPayModel nowPayModel) {
        try {
            activity.runOnUiThread(() -> {
                WxPay payTask1 = new WxPay(activity);
                Map<String, Object> params1 = new HashMap<>();
                params1.put("data", nowPayModel.getPayInfo());
                payTask1.setDataMap(params1);
                payTask1.toPay();
            });


        } catch (Exception e) {
        }
    }


    //	saveImage	保存图片	{"img":"http://www.baidu.com/1.jpg"} 保存图片到本地 第一次需要获取读取本地文件权限
    public void saveImage(SaveImageModel model) {
        try {
            activity.runOnUiThread(() -> {
                saveImageModel = model;
                ImageDownloadTask task = new ImageDownloadTask();
                task.execute(model.getImg());
            });


        } catch (Exception e) {
            saveExceptionCallback("saveImage", e.getMessage());
        }
    }

    /**
     * Inner task that runs GetImageInputStream on a background thread; the save reply comes from
     * SavaImage or the error path, not from this task.
     */
    class ImageDownloadTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... url) {
            //这里进行耗时操作，比如解析网络图片
            GetImageInputStream(url[0]);
            return null;
        }
    }

    /**
     * Expects a data URL such as "data:image/png;base64,..." and decodes the part after the first
     * comma. Input with no comma throws on the [1] index and is reported as a failed save.
     * Decoding and saving run on the UI thread.
     */
    public void saveImageBase64(SaveImageModel model) {

        try {
            activity.runOnUiThread(() -> {
                saveImageModel = model;
                Log.e("saveImageBase64", model.getImg());
                try {
                    // 将Base64code解码
                    byte[] decode = Base64.decode(model.getImg().split(",")[1], Base64.DEFAULT);
                    // 解码后转换成Bitmap
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0,
                            decode.length);
                    SavaImage(bitmap, getDownloadDir(activity.getResources().getString(R.string.app_name)));
                } catch (Exception e) {
                    e.printStackTrace();
                    saveImageCallback("0");
                    saveExceptionCallback("saveImageBase64", e.getMessage());
                }
            });


        } catch (Exception e) {
            saveExceptionCallback("saveImageBase64", e.getMessage());
        }
    }

    /**
     * Replies to both saveImageCallback and saveImageCallback2. When the stored model has type 0
     * the plain result ("1" or "0") is sent; otherwise a JSON object with result and type is sent,
     * e.g. {"result":"1","type":1}. Without a stored model, type 0 is put into the JSON.
     */
    public void saveImageCallback(String result) {
        Log.e("saveImageCallback", result);
        if (saveImageModel != null && saveImageModel.getType() == 0) {
            callJs("saveImageCallback", result);
            callJs("saveImageCallback2", result);
            return;
        }
        Map map = new HashMap();
        map.put("result", result);
        if (saveImageModel != null) {
            map.put("type", saveImageModel.getType());
        } else {
            map.put("type", 0);
        }

        String data = JsonUtil.toJson(map);
        callJs("saveImageCallback", data);
        callJs("saveImageCallback2", data);
    }

    /**
     * Reports a native error to the page with source "2", the action name and the message; a null
     * message becomes the literal string "null".
     */
    public void saveExceptionCallback(String actionName, String reson) {
        Map map = new HashMap();
        map.put("source", "2");
        map.put("actionName", actionName);
        if (reson != null) {
            map.put("reson", reson);
        } else {
            map.put("reson", "null");
        }

        callJs("saveExceptionCallback", JsonUtil.toJson(map));
    }

    /**
     * Shows a non-cancelable dialog for taking a photo, choosing from the album or cancelling,
     * handled by AlbumChoiceListener; if showing fails the page gets an empty
     * getAlumImageCallback.
     */
    public void showChooseAlumOperate() {
        try {
            activity.runOnUiThread(() -> {
                AlertDialog.Builder choiseDialog = new AlertDialog.Builder(activity);
                choiseDialog.setTitle(R.string.main_alun_choose_title);
                choiseDialog.setItems(new String[]{"拍照", "从相册选取", "取消"}, new AlbumChoiceListener(NativeBridge.this));
                choiseDialog.setCancelable(false);
                choiseDialog.show();
            });
        } catch (Exception e) {
            callJs("getAlumImageCallback", "");
        }
    }

    /**
     * Both branches keep long click enabled; only the listener changes. Returning true consumes
     * the long press so the WebView's default long-press handling does not run, while returning
     * false lets it run.
     */
    public void changeLongClickAvailable(final boolean enable) {
        if (mWebView != null) {
            mWebView.post(() -> {
                if (enable) {
                    mWebView.setLongClickable(true);
                    mWebView.setOnLongClickListener(view -> false);
                } else {
                    mWebView.setLongClickable(true);
                    mWebView.setOnLongClickListener(view -> true);
                }
            });

        }
    }

    /**
     * These callbacks load a javascript: URL directly instead of using callJs, posted so the load
     * runs on the WebView's thread.
     */
    public void ssqPDFBackCallback() {
        mWebView.post(() -> mWebView.loadUrl("javascript:closeWebViewCallback()"));
    }

    public void ssqSignAYGCallback() {
        mWebView.post(() -> mWebView.loadUrl("javascript:ssqSignAYGCallback()"));
    }

    public void ssqMultiSignAYGCallback() {
        mWebView.post(() -> mWebView.loadUrl("javascript:signMultiStartCallback()"));
    }

    /**
     * The argument is a JSON object literal, e.g. {"cId":"abc"}, placed directly inside the
     * JavaScript call.
     */
    public void ssqSignFinishedCallback(String cId) {
        Map map = new HashMap();
        map.put("cId", cId);
        String js = JsonUtil.toJson(map);
        mWebView.post(() -> mWebView.loadUrl("javascript:ssqSignFinishedCallback(" + js + ")"));
    }

    // 安装 doDownLoadUpdateFile 下载好的安装包（同 UpgradeDialogFragment）
    public void doUpdateInstallFile() {
        if (updateFile != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(updateFile, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    // 下载升级策略（MainActivity.showUpgrade）查到的最新版本安装包
    public void doDownLoadUpdateFile() {
        UpgradeStrategy strategy = UpgradeManager.INSTANCE.getStrategy();
        if (strategy == null) {
            return;
        }
        new Thread(() -> {
            VersionInfo info = strategy.loadNewestVersionInfo();
            if (info.getNewVersion()) {
                new UpgradeFileDownloader().download(activity, info.getDownloadUrl(), new UpgradeFileDownloadListener() {
                    @Override
                    public void onProgress(long progress, long max) {
                    }

                    @Override
                    public void onSuccess(Uri fileUri) {
                        updateFile = fileUri;
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        Log.e("doDownLoadUpdateFile", errorMsg);
                    }
                });
            }
        }).start();
    }

    /**
     * Clears the fullscreen flag on the UI thread so the status bar shows again.
     */
    public void showStatusBar() {
        try {
            activity.runOnUiThread(() -> {
                try {
                    setFullScreenFlag(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets or clears FLAG_FULLSCREEN in the window flags with bit operations, leaving all other
     * flags as they were, then reapplies the attributes.
     */
    private void setFullScreenFlag(boolean show) {
        try {
            if (show) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(lp);
            } else {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the colour and font style from the JSON with ImmersionBar. While MainActivity still
     * shows the launch image and force is false, the JSON is saved under statusBarColorKey
     * instead, and removeImg replays it later with force true. After an apply the saved value is
     * cleared.
     */
    public void setStarusBarColor(String data, boolean force) {
        try {
            activity.runOnUiThread(() -> {
                Log.e("setStarusBarColor", "setStarusBarColor-data=" + data);
                try {

                    if (force || !(activity instanceof MainActivity &&
                            ((MainActivity) activity).mLaunchImg.getVisibility() == View.VISIBLE)) {
                        JSONObject jsonObject = new JSONObject(data);
                        String color = jsonObject.optString("color");
                        // isLight of 0, or a missing key (optInt gives 0), makes this true, which
                        // is passed on as the dark-font setting.
                        boolean isLight = jsonObject.optInt("isLight") == 0;
                        if (color != null && color.length() > 0) {
                            ImmersionBar.with(activity)
                                    .statusBarColor(color)
                                    .fitsSystemWindows(false)
                                    .statusBarDarkFont(isLight, 0.2f).init();
                        } else {
                            ImmersionBar.with(activity)
                                    .statusBarDarkFont(isLight, 0.2f)
                                    .fitsSystemWindows(false).init();
                        }
                        PreferenceUtils.setString(activity, statusBarColorKey, "");
                    } else {
                        Log.e("setStarusBarColor", "setStarusBarColor-save data =" + data);
                        PreferenceUtils.setString(activity, statusBarColorKey, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Preference key holding a status bar request deferred while the launch image is visible.
     */
    private final String statusBarColorKey = "FIRST_SET_STARUS_BAR_COLOR";

    /**
     * Only posts a REMOVE_LAUNCH_IMG notification; the actual hiding is done by whoever receives
     * it, unlike removeImg which hides it here.
     */
    public void removeLaunchImage() {
        NotifyCenter.getInstance().SendNotifyActivity("REMOVE_LAUNCH_IMG", "");
    }

    /**
     * Leaves fullscreen and, in MainActivity only, flushes cookies, hides the launch image and
     * clears needReload. When a status bar request was deferred, these steps wait 200 ms and start
     * by replaying it with force true, so the colour is set as the launch image goes away.
     */
    public void removeImg() {
        try {
            activity.runOnUiThread(() -> {
                try {
                    Log.e("removeImg", "removeImg");
                    setFullScreenFlag(false);

                    if (activity instanceof MainActivity) {
                        String starBarData = PreferenceUtils.getString(activity, statusBarColorKey, "");
                        if (starBarData != null && starBarData.length() > 0) {
                            Log.e("removeImg", "removeImg-setStarusBarColor");
                            mWebView.postDelayed(() -> {
                                NativeBridge.this.setStarusBarColor(starBarData, true);
                                CookieManager.getInstance().flush();
                                CookieSyncManager.getInstance().sync();
                                ((MainActivity) activity).mLaunchImg.setVisibility(View.GONE);
                                ((MainActivity) activity).needReload = false;
                            }, 200);
                        } else {
                            CookieManager.getInstance().flush();
                            CookieSyncManager.getInstance().sync();
                            ((MainActivity) activity).mLaunchImg.setVisibility(View.GONE);
                            ((MainActivity) activity).needReload = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts platform login through UMShareAPI; the outcome arrives in authListener.
     */
    public void wxLogin() {

        umShareApi = UMShareAPI.get(activity);
        //授权登陆
        umShareApi.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);

    }

    /**
     * On success the user data gets "from":"android" added and is sent to the page; on error an
     * empty JSON object is sent and a toast shows the reason, with a fixed install hint when the
     * message contains 2008. Start and cancel are only logged, so a cancelled login sends no
     * reply.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.e("weixin", "开始了");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            data.put("from", "android");
            Log.e("weixin", "成功");
            callWxLoginCallback(JsonUtil.toJson(data));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.e("weixin", "失败：" + t.getMessage());
            callWxLoginCallback(JsonUtil.toJson(new HashMap<>()));
            if (t.getMessage() != null && t.getMessage().contains("2008")) {
                ToastUtil.showToast(activity, "失败：请先安装微信", 2000);
            } else {
                ToastUtil.showToast(activity, "失败：" + t.getMessage(), 2000);
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.e("weixin", "取消了");
        }
    };

    /**
     * Sends the same data under both spellings of the callback name, so the page may define
     * either.
     */
    private void callWxLoginCallback(String data) {
        Log.e("weixin", "wxLoginCallback");
        callJs("wxLoginCallBack", data);
        callJs("wxLoginCallback", data);
    }

    /**
     * shareType 0 opens a share board for the two platforms, 1 shares straight to WEIXIN and 2 to
     * WEIXIN_CIRCLE. shareMedia picks web page (0), generated QR image (1) or Base64 image (2);
     * mini program (3) is handled only for type 1. Other combinations do nothing and send no
     * reply.
     */
    public void shareWithApp(String data) {
        shareModel = JsonUtil.json2Bean(data, WxShareBean.class);
        Log.e("shareWithApp", "shareModel.imageUrl=" + shareModel.getImgUrl());
        if (shareModel.getShareType() == 0) {  //打开分享面板
            new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setShareboardclickCallback(shareBoardListener)
                    .open();
        } else if (shareModel.getShareType() == 1) {  //直接分享到微信好友
            if (shareModel.getShareMedia() == 0) {//分享网页
                shareWeChatWeb(SHARE_MEDIA.WEIXIN);
            } else if (shareModel.getShareMedia() == 1) {// 分享图片，需要产生新的二维码
                shareQrImage(SHARE_MEDIA.WEIXIN);
            } else if (shareModel.getShareMedia() == 2) {// 分享Base64图片
                shareBase64Image(SHARE_MEDIA.WEIXIN);
            } else if (shareModel.getShareMedia() == 3) {   //分享小程序
                // A fresh HandlerThread is never alive yet, so start always runs; it fetches the
                // thumbnail bytes off the UI thread, then the share runs on the UI thread and
                // reports 1 or 0 through shareFinish.
                HandlerThread thread = new HandlerThread("getShareMiniImageBitmap");
                if (!thread.isAlive()) {
                    thread.start();
                }
                Handler handler = new Handler(thread.getLooper());
                handler.post(() -> {
                    byte[] bitmap = getShareImageByte(shareModel.getImgUrl());
                    activity.runOnUiThread(() -> {
                        boolean sent = shareMiniProgram(activity, shareModel.getUserName(), shareModel.getShareUrl(), shareModel.getShareTitle(), bitmap, shareModel.getmType());
                        shareFinish(sent ? 1 : 0);
                    });
                });
                // quitSafely lets the message already posted above run before the looper stops, so
                // the thread ends once that fetch is done.
                thread.quitSafely();

            }
        } else if (shareModel.getShareType() == 2) {  //直接分享到朋友圈
            if (shareModel.getShareMedia() == 0) {//分享网页
                shareWeChatWeb(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if (shareModel.getShareMedia() == 1) {// 分享图片，需要产生新的二维码
                shareQrImage(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if (shareModel.getShareMedia() == 2) {// 分享Base64图片
                shareBase64Image(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        }

    }

    /**
     * Downloads and decodes an image with a 6-second connect timeout, returning null and reporting
     * the error on failure.
     */
    public Bitmap getShareImageBitmap(String imageurl) {
        Bitmap bmp = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(imageurl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(6000);//设置超时
            conn.setDoInput(true);
            conn.setUseCaches(false);//不缓存
            InputStream is = conn.getInputStream();
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            Log.e("getShareImageBitmap", imageurl);
            e.printStackTrace();
            saveExceptionCallback("getShareImageBitmap", e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bmp;
    }

    /**
     * Reads the whole response into memory in 1024-byte chunks and returns the raw bytes, or null
     * after an error report; callers get null both for network failures and bad URLs.
     */
    public byte[] getShareImageByte(String imageurl) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(imageurl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(6000);//设置超时
            conn.setDoInput(true);
            conn.setUseCaches(false);//不缓存
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            byteArrayOutputStream.flush();
            is.close();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Log.e("getShareImageBitmap", imageurl);
            e.printStackTrace();
            saveExceptionCallback("getShareImageBitmap", e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    /**
     * Returns whether MiniProgramUtil reports the share as sent; an exception becomes false plus
     * an error report.
     */
    private boolean shareMiniProgram(Context activity, String userName, String path, String desc, byte[] bitmap, int type) {
        try {
            return MiniProgramUtil.shareMiniPro(activity, userName, path, desc, bitmap, type);
        } catch (Exception e) {
            e.printStackTrace();
            saveExceptionCallback("openMiniPro", e.getMessage());
            return false;
        }

    }

    /**
     * Opens the mini program named in the JSON; bad JSON or a failed open is reported through
     * saveExceptionCallback and nothing else is sent.
     */
    public void openWXLiteApp(String data) {
        try {
            LiteAppModel model = JsonUtil.json2Bean(data, LiteAppModel.class);
            openMiniProgram(model.getUserName(), model.getPath(), model.getType());
        } catch (Exception e) {
            e.printStackTrace();
            saveExceptionCallback("openWXLiteApp", e.getMessage());
        }
    }

    private void openMiniProgram(String user, String path, int type) {
        try {
            MiniProgramUtil.openMiniPro(activity, user, path, type);
        } catch (Exception e) {
            e.printStackTrace();
            saveExceptionCallback("openMiniPro", e.getMessage());
        }

    }

    /**
     * Starts a download only when the parsed JSON has a url; otherwise it returns without any
     * reply. A setup exception is reported as precent -1 with the message.
     */
    public void startDownLoad(String data) {
        Map map = JsonUtil.json2Bean(data, Map.class);
        if (map != null && map.get("url") != null) {
            try {
                downloadFile(map);
            } catch (Exception e) {
                Map fail = new HashMap();
                fail.put("data", map);
                fail.put("precent", -1);
                fail.put("saved", 0);
                fail.put("msg", e.getMessage());
                callJs("startDownLoadCallback", JsonUtil.toJson(fail));
            }
        }
    }

    /**
     * Every reply to startDownLoadCallback echoes the original request under data. Progress sends
     * the percent with saved 0, failure sends precent -1 with the message, and success sends
     * precent 100 with saved 1.
     */
    private void downloadFile(final Map dataMap) {
        FileDownloader fileDownloader = new FileDownloader();
        fileDownloader.downLoadFile(activity, dataMap.get("url").toString(), new ProgressResponseBody.ProgressResponseListener() {
            @Override
            public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                // Percent of bytes read, truncated toward zero: 512 of 2048 bytes gives 25. A
                // contentLength of 0 makes the float division infinite or NaN, which the cast
                // turns into Integer.MAX_VALUE or 0; a negative length gives a negative percent.
                int p = (int) (bytesRead * 1.0f * 100.0f / (contentLength * 1.0f));
                Log.e("DownLoadUtil", "onResponseProgress=" + p);
                Map map = new HashMap();
                map.put("data", dataMap);
                map.put("precent", p);
                map.put("saved", 0);
                callJs("startDownLoadCallback", JsonUtil.toJson(map));
            }
        }, new FileDownloader.DownloadCallback() {
            @Override
            public void onfaile(String msg) {
                Log.e("DownLoadUtil", "onfaile=" + msg);
                Map map = new HashMap();
                map.put("data", dataMap);
                map.put("precent", -1);
                map.put("saved", 0);
                map.put("msg", msg);
                callJs("startDownLoadCallback", JsonUtil.toJson(map));
            }

            @Override
            public void onsuccess(File file) {
                Log.e("DownLoadUtil", "onsuccess=");
                Map map = new HashMap();
                map.put("data", dataMap);
                map.put("precent", 100);
                map.put("saved", 1);
                callJs("startDownLoadCallback", JsonUtil.toJson(map));
            }
        });
    }

    /**
     * Shares shareModel's link as a web card with its image as thumbnail. The friend share also
     * sets a description; the moments share sets only title and thumbnail. Other platforms do
     * nothing.
     */
    private void shareWeChatWeb(SHARE_MEDIA type) {
        if (type == SHARE_MEDIA.WEIXIN) {  //微信好友
            UMImage image = new UMImage(activity, shareModel.getImgUrl());
            UMWeb web = new UMWeb(shareModel.getLink());
            web.setThumb(image);  //缩略图
            web.setDescription(shareModel.getDesc());//描述
            web.setTitle(shareModel.getGroupTitle());//标题
            new ShareAction(activity).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
        } else if (type == SHARE_MEDIA.WEIXIN_CIRCLE) { //朋友圈
            UMImage image = new UMImage(activity, shareModel.getImgUrl());
            UMWeb web = new UMWeb(shareModel.getLink());
            web.setThumb(image);  //缩略图
            web.setTitle(shareModel.getGroupTitle());
            new ShareAction(activity).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
        }

    }

    /**
     * Called when a share board button is tapped; a platform button shares the web card, and a
     * null platform means a custom button.
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == null) {
                if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
                    ToastUtil.showToast(activity, "add button success", 2000);
                }
            } else {

                shareWeChatWeb(share_media);
            }

        }
    };


    /**
     * The result is wrapped in single quotes, so 1 is passed as '1'.
     */
    public void shareFinish(int result) {
        Log.e("shareFinish", "shareWithAppCallback:" + result);
        callJs("shareWithAppCallback", "'" + result + "'");
    }

    /**
     * QRView builds a view from the image URL and link; when it reports its size, the view is
     * drawn to a bitmap scaled by ScaleUtil.scaleX in both directions and shared with a 30%
     * thumbnail. If the view fails only a toast is shown, so the page gets no shareWithApp reply.
     */
    private void shareQrImage(SHARE_MEDIA type) {
        final QRView qrView = new QRView(activity, shareModel.getImgUrl(), shareModel.getLink());
        qrView.setOnCompleteListener(new QRView.OnCompleteListener() {
            @Override
            public void onComplete(QRView view, int width, int height) {

                Bitmap viewBitmap = ViewBitmapUtils.getBitmapFromView(view, ScaleUtil.scaleX(width), ScaleUtil.scaleX(height));
                Matrix matrix = new Matrix();
                // An identity matrix makes a plain copy; the scale is set only afterwards, for the
                // thumbnail.
                Bitmap imageBitmap = Bitmap.createBitmap(viewBitmap, 0, 0, viewBitmap.getWidth(), viewBitmap.getHeight(), matrix, true);
                UMImage image = new UMImage(activity, imageBitmap);
                matrix.setScale(0.3f, 0.3f);
                // With scale 0.3 a 1000x1500 image gives a 300x450 thumbnail.
                Bitmap thumbBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
                UMImage thumb = new UMImage(activity, thumbBitmap);
                image.setThumb(thumb);
                new ShareAction(activity).withText("hello")
                        .setPlatform(type)
                        .withMedia(image)
                        .setCallback(shareListener)
                        .share();
            }

            @Override
            public void onFaile(String msg) {
                Toast.makeText(activity, "图片生成失败", Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Decodes the part after the first comma of the data URL in shareModel's image field and
     * shares it. The matrix is never scaled here, so the thumbnail is the same size as the image.
     * Any error is reported through saveExceptionCallback.
     */
    private void shareBase64Image(SHARE_MEDIA type) {
        try {
            byte[] decode = Base64.decode(shareModel.getImgUrl().split(",")[1], Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            Matrix matrix = new Matrix();
            Bitmap imageBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            UMImage image = new UMImage(activity, imageBitmap);
            Bitmap thumbBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
            UMImage thumb = new UMImage(activity, thumbBitmap);
            image.setThumb(thumb);
            new ShareAction(activity).withText("hello")
                    .setPlatform(type)
                    .withMedia(image)
                    .setCallback(shareListener)
                    .share();
            LogUtils.e("ShareBase64", "success");
        } catch (Exception e) {
            LogUtils.e("ShareBase64", "error");
            e.printStackTrace();
            saveExceptionCallback("ShareBase64", e.getMessage());
        }

    }

    /**
     * Maps share outcomes to shareFinish: result gives 1, error and cancel give 0, start is only
     * logged.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.d("分享开始的回调", "分享开始的回调");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.e("xxxxx", "platform:" + platform);
            shareFinish(1);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) LogUtils.e("xxxxx", "throw:" + t.getMessage());
            shareFinish(0);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            shareFinish(0);
        }
    };

    /**
     * Delegates to BaseWebBusiness without change.
     */
    @Override
    public void callJs(final String method, final String value) {

        super.callJs(method, value);
    }
}
