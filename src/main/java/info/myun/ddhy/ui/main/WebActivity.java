/*
 * Hosts one web page in a Tencent X5 WebView and lets that page use native features through a
 * JsBridge object, registered as "android" only when the starting URL matches the app's own scheme
 * and host. A bridge method either does its work at once or starts native work such as sharing,
 * payment, QR scanning, location, contact picking, image saving or the clipboard. Its result goes
 * back by loading a javascript: URL that calls a named global function on the page, posted to the
 * WebView's thread. Activity results, permission results and the location, share and login
 * listeners all feed into those same callback methods. Fields such as shareModel, saveImgType,
 * scanType, requestFlag and the two upload callbacks hold state between a bridge call and its
 * later result, so each flow expects its starting call to come first.
 */
package info.myun.ddhy.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.zxing.activity.CaptureActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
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
import info.myun.ddhy.Album.GlideEngine;
import info.myun.ddhy.AppConfig;
import info.myun.ddhy.Bean.LiteAppModel;
import info.myun.ddhy.Bean.NowPayModel;
import info.myun.ddhy.Bean.SaveImageModel;
import info.myun.ddhy.Bean.ThirdAppBean;
import info.myun.ddhy.Bean.WxShareBean;
import info.myun.ddhy.Ipay.wxpay.PayTask;
import info.myun.ddhy.Ipay.wxpay.WxPay;
import info.myun.ddhy.R;
import info.myun.ddhy.contacts.ContactsHelper;
import info.myun.ddhy.util.LayoutParamsUtils;
import info.myun.ddhy.util.ScaleUtil;
import info.myun.ddhy.pay.alipay.AliPay;
import info.myun.ddhy.pay.alipay.PayResult;
import info.myun.ddhy.util.AppLauncher;
import info.myun.ddhy.util.CameraHelper;
import info.myun.ddhy.util.DeviceInfoUtil;
import info.myun.ddhy.util.JsonUtil;
import info.myun.ddhy.util.MiniProgramUtil;
import info.myun.ddhy.util.NetworkUtil;
import info.myun.ddhy.util.PreferenceUtils;
import info.myun.ddhy.util.ViewBitmapUtils;
import info.myun.ddhy.view.HeaderView;
import info.myun.ddhy.view.QRView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Uses the inherited context field throughout. It receives one-shot AMap location fixes and
 * EasyPermissions grant and deny results directly as this activity.
 */
public class WebActivity extends BaseActivity implements AMapLocationListener, EasyPermissions.PermissionCallbacks {

    /**
     * Methods here are called from page JavaScript, not from the UI thread. Any method that
     * touches the WebView or the window therefore hands that work to webView.post or
     * runOnUiThread.
     */
    class JsBridge {

        @JavascriptInterface
        public void wxLogin() {
            // Stores the share API in mShareAPI so onActivityResult can forward results to it. The
            // login outcome arrives in authListener, which passes the user data on to
            // wxLoginCallback.
            mShareAPI = UMShareAPI.get(context);
            mShareAPI.getPlatformInfo(WebActivity.this, SHARE_MEDIA.WEIXIN, authListener);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @JavascriptInterface
        public void getAppInfo() {
            Map<String, Object> map = new HashMap<>();
            map.put("version", "1.5.1");
            map.put("versionCode", 27);
            map.put("deviceModel", DeviceInfoUtil.getSystemModel());
            map.put("imei", DeviceInfoUtil.getIMEI(context));
            map.put("ip", NetworkUtil.getIPAddress(context));
            map.put("phone", DeviceInfoUtil.getPhoneNo(context));
            map.put("netType", NetworkUtil.getNetworkState(context));
            // The JSON object text is spliced unquoted into the call, so the page receives an
            // object literal rather than a string.
            final String json = JsonUtil.toJson(map);
            Log.e("getAppInfoCallback", json);
            // loadUrl has to run on the WebView's own thread, so the call is posted.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:getAppInfoCallback(" + json + ")");
                }
            });
        }


        @JavascriptInterface
        public void getOrderBarInfo(String data) {
            Log.e("getOrderBarInfo", data);
            // Both overloads only raise the flag and ignore their argument. The flag later moves
            // the floating back button and is passed on to child pages opened through
            // openThirdPage.
            showOrderBar = true;
        }

        @JavascriptInterface
        public void getOrderBarInfo() {
            Log.e("getOrderBarInfo", "asdasds");
            showOrderBar = true;
        }


        @JavascriptInterface
        public void setStarusBarColor(String data) {
            Log.e("Javascript", "setStarusBarColor:" + data);
            // Expects JSON such as {"color":"#ff336699","isLight":1}. Malformed input or a missing
            // key is caught and printed, and the bars are left unchanged.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // isLight is passed as "isDark == (isLight == 0)". So isLight 0 gives dark
                        // status-bar icons, and any other integer gives light icons.
                        setBarColor(jsonObject.getString("color"), jsonObject.getInt("isLight") == 0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void showStatusBar() {
            Log.e("Javascript", "showStatusBar");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The 200 ms pause runs on the UI thread before full screen is cleared and
                        // the grey bar is applied.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    setFullScreen(false);
                    setBarColor("#ffcccccc", false);
                }
            });
        }

        @JavascriptInterface
        public void setSelImgCount(String count) {
            // Integer.parseInt throws NumberFormatException for non-numeric text, and that
            // exception propagates out of this bridge call.
            SelImgCount = Integer.parseInt(count);
        }


        @JavascriptInterface
        public void saveImage(String url) {
            // Type 0 makes saveImageCallback send a bare result value instead of a JSON object.
            saveImgType = 0;
            // The download and the file write run on the task's background thread. The outcome
            // reaches the page through saveImageCallback, called from SavaImage or from the catch
            // in GetImageInputStream.
            new ImageSaveTask().execute(url);
        }

        @JavascriptInterface
        public void saveImage2(String data) {
            Log.e("saveImage2", "saveImage2-data=" + data);
            // saveImgType is set before saving so the callback can echo it. Type 1 means img is a
            // URL to download; any other type means img is a data URI decoded in place.
            SaveImageModel mSaveImageModel = JsonUtil.json2Bean(data, SaveImageModel.class);
            saveImgType = mSaveImageModel.getType();
            Log.e("saveImage2", "saveImage2-img=" + mSaveImageModel.getImg());
            if (mSaveImageModel.getType() == 1) {
                new ImageSaveTask().execute(mSaveImageModel.getImg());
            } else {
                saveImageBase64(mSaveImageModel.getImg());
            }
        }

        @JavascriptInterface
        public void shareWithApp(String data) {
            // shareModel is kept in a field because ShareWeb, ShareImg, ShareBase64 and the
            // share-board listener read it later. shareType 0 opens a board with chat and moments;
            // 1 targets chat and 2 targets moments. shareMedia 0 shares a link, 1 a rendered QR
            // image and 2 a base64 image. For example {"shareType":2,"shareMedia":1} leads to
            // ShareImg(WEIXIN_CIRCLE). Any other combination does nothing.
            shareModel = JsonUtil.json2Bean(data, WxShareBean.class);
            Log.e("shareWithApp", shareModel.toString());
            if (shareModel.getShareType() == 0) {
                // A tap on the board goes to shareBoardlistener, which shares a web link for
                // either platform.
                new ShareAction(WebActivity.this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setShareboardclickCallback(shareBoardlistener).open();
            } else if (shareModel.getShareType() == 1) {
                if (shareModel.getShareMedia() == 0) {
                    ShareWeb(SHARE_MEDIA.WEIXIN);
                } else if (shareModel.getShareMedia() == 1) {
                    ShareImg(SHARE_MEDIA.WEIXIN);
                } else if (shareModel.getShareMedia() == 2) {
                    ShareBase64(SHARE_MEDIA.WEIXIN);
                }
            } else if (shareModel.getShareType() == 2) {
                if (shareModel.getShareMedia() == 0) {
                    ShareWeb(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if (shareModel.getShareMedia() == 1) {
                    ShareImg(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if (shareModel.getShareMedia() == 2) {
                    ShareBase64(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            }
        }

        @JavascriptInterface
        public void orderPayWithApp(String data) {
            Log.e("orderPayWithApp====>", data + "");
            // Type 1 goes to Alipay and type 2 to WeChat Pay; other types are ignored. Only the
            // Alipay path reports back, through orderPayWithAppCallback in toalipay's handler.
            mNowPayModel = JsonUtil.json2Bean(data, NowPayModel.class);
            if (mNowPayModel.getType() == 1) {
                toalipay(mNowPayModel);
            } else if (mNowPayModel.getType() == 2) {
                towxpay(mNowPayModel);
            }
        }

        @JavascriptInterface
        public void getContract() {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // The picked contact comes back in onActivityResult under ACTIVITY_REQUEST_CONTRACTS.
            // There ContactsHelper reads it and sends it to getContractCallback.
            startActivityForResult(intent, ACTIVITY_REQUEST_CONTRACTS);
        }

        @JavascriptInterface
        @SuppressLint("MissingPermission")
        public void callPhone(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String phone = jsonObject.getString("phone");
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call. Input is JSON like {"phone":"..."}, and parse errors are only
                // printed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void saveStore(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String key = jsonObject.getString("key");
                // Stores the whole JSON text under the value of its own "key" field. getStore
                // therefore returns the full object, including the "key" entry.
                PreferenceUtils.setString(APP.getApplication(), key, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        @JavascriptInterface
        public void getStore(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String key = jsonObject.getString("key");
                // A missing key yields "", and the value is spliced unquoted. A stored object
                // arrives as an object literal, while a missing one produces getStoreCallback()
                // with no argument.
                final String value = PreferenceUtils.getString(APP.getApplication(), key, "");
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:getStoreCallback(" + value + ")");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void playVideo(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String url = jsonObject.getString("url");
                Intent intent = new Intent(WebActivity.this, VideoActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("lucky", false);
                // Request code 0 is not tested anywhere. onActivityResult reacts to result codes
                // instead: 2 calls playVideoCallback and 1 calls playLanckyVideoCallback, whatever
                // the request.
                startActivityForResult(intent, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void getDeviceToken() {
            final String token = PushAgent.getInstance(context).getRegistrationId();
            // The page gets a callback only when the push registration id is non-empty. Otherwise
            // nothing is sent, and the page must be ready for no answer.
            if (token.length() > 0) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> map = new HashMap<>();
                        map.put("DeviceType", 2);
                        map.put("DeviceToken", token);
                        String json = JsonUtil.toJson(map);
                        Log.e("token", "getDeviceToken:" + json);
                        webView.loadUrl("javascript:getDeviceTokenCallback(" + json + ")");
                    }
                });
            }
        }

        @JavascriptInterface
        public void getQRCode(String type) {
            // scanType is kept so getQRCodeCallback can echo it back as "type" after the scanner
            // returns.
            scanType = type;
            doScan();
        }

        @JavascriptInterface
        public void getUserLocation2() {
            Log.e("getUserLocation2", "webactivity-getUserLocation2");
            String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            // Passes both location permissions with flag 1. The array length of 2 and flag 1 are
            // exactly what RequestLocationAndCallPermission and onPermissionsGranted check before
            // starting a fix.
            RequestLocationAndCallPermission(perms, 1);
        }

        @JavascriptInterface
        public void receivedMsg() {
            // Reads the pending message stored under "msg_key". The type is "1" when one exists
            // and "0" when it is empty.
            final String msg = PreferenceUtils.getString(APP.getApplication(), "msg_key", "");
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", TextUtils.isEmpty(msg) ? "0" : "1");
                    map.put("value", msg);
                    Log.e("xxxxx", JsonUtil.toJson(map));
                    webView.loadUrl("javascript:receivedMsgCallback(" + JsonUtil.toJson(map) + ")");
                    // The stored message is cleared after the callback is queued, so each message
                    // is handed to the page once.
                    PreferenceUtils.setString(APP.getApplication(), "msg_key", "");
                }
            });
        }

        @JavascriptInterface
        public void openThirdPage(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Nothing happens unless "url" is present. Parse errors in the outer block are
                // swallowed without any callback.
                if (jsonObject.has("url")) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.e("openThirdPage", "openThirdPage=data=" + data);
                                String mLocalUrl = jsonObject.getString("url");
                                if (mLocalUrl != null && mLocalUrl.length() > 0 && !mLocalUrl.contains(AppConfig.URL_HEAD)) {
                                    mLocalUrl = AppConfig.url_main + mLocalUrl.substring(1, mLocalUrl.length());
                                }
                                Intent intent = new Intent();
                                intent.setClass(context, WebActivity.class);
                                intent.putExtra("url", mLocalUrl);
                                intent.putExtra("showOrderBar", showOrderBar);
                                boolean _showBack = true;
                                if (jsonObject.has("hideBack") && jsonObject.getInt("hideBack") == 1) {
                                    _showBack = false;
                                }
                                boolean _showNav = false;
                                if (jsonObject.has("showNav") && jsonObject.getInt("showNav") == 1) {
                                    _showNav = true;
                                }
                                // The page's showNav request travels as the "openThirdPage" extra,
                                // and "showNav" is always false. A child page therefore gets, at
                                // most, the header whose title comes from the page. hideBack 1
                                // sets showBack to false.
                                intent.putExtra("openThirdPage", _showNav);
                                intent.putExtra("showNav", false);
                                intent.putExtra("showBack", _showBack);
                                startActivity(intent);
                            } catch (Exception e) {
                                // Failures, such as a non-integer hideBack, are reported to the
                                // page rather than thrown.
                                saveExceptionCallback("openThirdPage", e.getMessage());
                            }

                        }
                    });
                }
            } catch (Exception e) {

            }
        }


        @JavascriptInterface
        public void savePasteboard(String data) {
            try {
                // Success sends savePasteboardCallback(1). Any exception sends
                // savePasteboardCallback(0) and an exception report.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", data);
                cm.setPrimaryClip(clip);
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:savePasteboardCallback(1)");
                    }
                });
            } catch (Exception ex) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:savePasteboardCallback(0)");
                    }
                });
                saveExceptionCallback("savePasteboard", ex.getMessage());
            }
        }

        @JavascriptInterface
        public void getPasteboard(String data) {
            try {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // An empty clipboard gives {"value":""}. A failure sends the bare number 0 instead
                // of an object.
                String text = "";
                if (cm.getText() != null) {
                    text = cm.getText().toString();
                }
                Map<String, Object> map = new HashMap<>();
                map.put("value", text);
                final String json = JsonUtil.toJson(map);
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:getPasteboardCallback(" + json + ")");
                    }
                });
            } catch (Exception ex) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:getPasteboardCallback(0)");
                    }
                });
                saveExceptionCallback("getPasteboard", ex.getMessage());
            }
        }

        @JavascriptInterface
        public void openWXLiteApp(String json) {
            try {
                LiteAppModel mLiteAppModel = JsonUtil.json2Bean(json, LiteAppModel.class);
                // userName, path and type are passed unchanged to MiniProgramUtil. A parse or
                // launch failure is reported through saveExceptionCallback.
                openMiniPro(mLiteAppModel.getUserName(), mLiteAppModel.getPath(), mLiteAppModel.getType());
            } catch (Exception e) {
                e.printStackTrace();
                saveExceptionCallback("openWXLiteApp", e.getMessage());
            }

        }


        @JavascriptInterface
        public void openHelper(String json) {
        }

        @JavascriptInterface
        public void goBack(String data) {
            Log.e("goBack", "goBack-data=" + data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                // {"closePage":1} closes the activity. Anything else steps back in history, or
                // closes when there is no history. Both run through post because canGoBack and
                // goBack must run on the WebView's thread.
                if (jsonObject.has("closePage") && jsonObject.getInt("closePage") == 1) {
                    webView.post(() -> finish());
                } else {
                    webView.post(() -> {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    });
                }
            } catch (Exception ex) {

            }
        }

        @JavascriptInterface
        public void jumpThirdAppData(String data) {
            Log.e("jumpThirdAppData", data);
            ThirdAppBean mThirdAppBean = JsonUtil.json2Bean(data, ThirdAppBean.class);
            // A non-empty packageId launches that app if it is installed and reports 1 or 0. An
            // empty packageId opens the scheme URI through ACTION_VIEW instead; there, only a
            // failure sends a callback (0).
            if (mThirdAppBean.getPackageId().length() > 0) {
                if (AppLauncher.isInstallByread(mThirdAppBean.getPackageId())) {
                    try {
                        AppLauncher.launchApp(WebActivity.this.context, mThirdAppBean.getPackageId());
                        jumpThirdAppDataCallback("1");
                    } catch (Exception ex) {
                        jumpThirdAppDataCallback("0");
                        saveExceptionCallback("jumpThirdAppData1", ex.getMessage());
                    }
                } else {
                    jumpThirdAppDataCallback("0");
                }
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(mThirdAppBean.getScheme());
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception ex) {
                    jumpThirdAppDataCallback("0");
                    saveExceptionCallback("jumpThirdAppData2", ex.getMessage());
                }
            }
        }
    }

    /**
     * Runs GetImageInputStream off the calling thread; the returned bitmap is discarded because
     * SavaImage already received it.
     */
    class ImageSaveTask extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... strs) {
            GetImageInputStream(strs[0]);
            return null;
        }
    }

    /**
     * Downloads, decodes and saves one image with a 6 second connect timeout. If the data cannot
     * be decoded, decodeStream returns null, bitmap.compress in SavaImage then throws, and that
     * catch sends saveImageCallback("0").
     */
    public Bitmap GetImageInputStream(String imageurl) {
        URL url;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(6000);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // Saves into a folder named after the app inside the app-specific external Downloads
            // directory.
            SavaImage(bitmap, WebActivity.this.getDownloadDir(getResources().getString(R.string.app_name)));
        } catch (Exception e) {
            e.printStackTrace();
            saveImageCallback("0");
            saveExceptionCallback("GetImageInputStream", e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    private void saveImageBase64(String base64) {
        try {
            // Expects a data URI such as "data:image/png;base64,AAAA", and only the text after the
            // first comma is decoded. Input with no comma throws ArrayIndexOutOfBoundsException,
            // which is caught and reported as result 0.
            byte[] decodedString = Base64.decode(base64.split(",")[1], Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            SavaImage(decodedByte, WebActivity.this.getDownloadDir(getResources().getString(R.string.app_name)));
        } catch (Exception e) {
            e.printStackTrace();
            saveImageCallback("0");
            saveExceptionCallback("saveImageBase64", e.getMessage());
        }
    }

    private void doScan() {
        // Opens the scanner only when the camera can be opened now. Otherwise a toast asks the
        // user to enable the camera permission, and the page gets no callback.
        if (CameraHelper.isCameraCanUse()) {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, ACTIVITY_REQUEST_SCAN_QR);
        } else {
            Toast.makeText(context, "请打开此应用的摄像头权限！", Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint({"HandlerLeak", "SimpleDateFormat"})
    private void toalipay(NowPayModel model) {
        // Receives the raw Alipay result string in msg.obj. Status "9000" shows a toast and sends
        // 1. Status "8000" (pending) only shows a toast, with no page callback. Any other status
        // sends 0.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    sendInfoToJs(1);
                } else {
                    // “8000”代表支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(context, "支付结果确认中,", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值判断为支付失败
                        sendInfoToJs(0);
                    }
                }
            }
        };


        // The handler reaches AliPay through the "mHandler" entry of the data map, next to the
        // server-supplied pay info under "data".
        PayTask task = new AliPay((WebActivity) context);
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("mHandler", mHandler);
        dataMap.put("data", model.getPayInfo());
        task.setDataMap(dataMap);
        task.toPay();
    }

    private void towxpay(NowPayModel model) {
        // Only the pay info is passed; no handler is given, so this method sends nothing back to
        // the page.
        PayTask task = new WxPay(this);
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("data", model.getPayInfo());
        task.setDataMap(dataMap);
        task.toPay();
    }

    /**
     * When true, the floating back button sits higher (scaled 1200 instead of 1400). The value is
     * also forwarded to pages opened through openThirdPage.
     */
    private boolean showOrderBar = false;
    /**
     * Selects the header with a fixed title and also suppresses the floating back button.
     */
    private boolean showNav = false;
    private boolean showBack = false;
    /**
     * Selects the header whose title is filled from each finished page.
     */
    private boolean openThirdPage = false;
    private WebView webView;
    private RelativeLayout view;
    private HeaderView mHeaderView;
    private int SelImgCount = 1;
    /**
     * Null until the first shareWithApp call; the share helpers dereference it.
     */
    private WxShareBean shareModel;
    /**
     * The starting URL. It decides whether the bridge is added, whether off-site links leave the
     * app, and whether the Referer header is sent.
     */
    private String Main_Url;
    /**
     * Static, so it is shared by every WebActivity instance. shouldOverrideUrlLoading toggles it
     * on each mclient.alipay.com URL, and the back handlers reset it.
     */
    private static boolean needBack = false;
    NowPayModel mNowPayModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent window format allows a transparent background.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);// 支持透明背景
        getIntentData();
        // getIntentData finishes the activity when "url" is empty. Returning here avoids building
        // a WebView with no URL to load.
        if (isFinishing()) return;
        View view = getView();
        // Detaches the view from any previous parent, since setContentView on a view that already
        // has a parent throws IllegalStateException.
        ViewGroup mWindow = (ViewGroup) view.getParent();
        if (mWindow != null) {
            mWindow.removeView(view);
        }
        setContentView(view);
    }

    private void getIntentData() {
        // Precondition: callers must supply a "url" extra. Missing extras or a missing url throw
        // NullPointerException here.
        if (getIntent().getExtras().getString("url").length() > 0) {
            this.Main_Url = getIntent().getExtras().getString("url");
            showOrderBar = getIntent().getExtras().getBoolean("showOrderBar");
            showNav = getIntent().getExtras().getBoolean("showNav");
            //openThirdPage 表示是否显示导航栏
            openThirdPage = getIntent().getExtras().getBoolean("openThirdPage", false);
            showBack = getIntent().getExtras().getBoolean("showBack");
            Log.e("getIntentData", "getIntentData-showOrderBar=" + showOrderBar);
            Log.e("getIntentData", "getIntentData-showNav=" + showNav);
            Log.e("getIntentData", "getIntentData-openThirdPage=" + openThirdPage);
            Log.e("getIntentData", "getIntentData-showBack=" + showBack);
        } else {
            finish();
        }
    }


    private View getView() {
        // The root RelativeLayout holds a vertical column with the optional header and the
        // WebView. The floating back button is layered over that column on the root.
        view = new RelativeLayout(context);
        view.setBackgroundColor(Color.WHITE);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = getResources().getDimensionPixelSize(resourceId);
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundColor(Color.RED);
        view.addView(mainLayout, LayoutParamsUtils.createRLParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (showNav) {
            mHeaderView = new HeaderView(context, "办卡送魔力", 0, 1, "icon_back.png", "");
            // The header is 132 design units tall, converted to pixels by ScaleUtil.
            mainLayout.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScaleUtil.scaleX(132)));
            mHeaderView.setOnBackClickListener(new HeaderView.OnBackClickListener() {
                @Override
                public void OnBackClick(View view) {
                    Log.e("backcurrentUrl=======", webView.getUrl() + " ");
                    // Reacts only when the tapped view carries one of the two menu-icon tags.
                    if (view.getTag().equals("MenueIcon") || view.getTag().equals("MenueIconClick")) {
                        if (webView.canGoBack()) {
                            // On Alipay pages it goes back two history entries at once and resets
                            // needBack. The same rule is used by the back key in onKeyDown.
                            if (webView.getUrl().contains("https://openapi.alipay.com/") || webView.getUrl().contains("https://mclient.alipay.com/")) {
                                needBack = false;
                                webView.goBackOrForward(-2);
                            } else {
                                webView.goBack();
                            }
                        } else {
                            finish();
                        }
                    }

                }
            });
        } else if (openThirdPage) {
            // Starts with an empty title; onPageFinished fills it in when the page title is
            // shorter than 20 characters.
            mHeaderView = new HeaderView(context, "", 0, 1, "icon_back.png", "");
            mainLayout.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScaleUtil.scaleX(132)));
            mHeaderView.setOnBackClickListener(new HeaderView.OnBackClickListener() {
                @Override
                public void OnBackClick(View view) {
                    Log.e("backcurrentUrl=======", webView.getUrl() + " ");
                    if (view.getTag().equals("MenueIcon") || view.getTag().equals("MenueIconClick")) {
                        if (webView.canGoBack()) {
                            if (webView.getUrl().contains("https://openapi.alipay.com/") || webView.getUrl().contains("https://mclient.alipay.com/")) {
                                webView.goBackOrForward(-2);
                                needBack = false;
                            } else {
                                webView.goBack();
                            }
                        } else {
                            finish();
                        }
                    }
                }
            });
        }
        webView = new WebView(context);
        webView.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams paramsWeb = LayoutParamsUtils.createLLParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 makes the WebView take all the height left below the header.
        paramsWeb.weight = 1;
        mainLayout.addView(webView, paramsWeb);
        // Must run after webView is created and Main_Url is set, because webviewSetting also
        // starts loading the page.
        webviewSetting();
        // Appears only without the titled header. With the openThirdPage header and showBack both
        // set, the header and the floating button show together.
        if (!showNav && showBack) {
            ImageView imgBtn = new ImageView(context);
            imgBtn.setImageResource(R.drawable.img_back);
            RelativeLayout.LayoutParams paramsBtn = new RelativeLayout.LayoutParams(ScaleUtil.scaleX(190), ScaleUtil.scaleX(120));
            if (showOrderBar) {
                paramsBtn.setMargins(0, ScaleUtil.scaleX(1200), 0, 0);
            } else {
                paramsBtn.setMargins(0, ScaleUtil.scaleX(1400), 0, 0);
            }
            this.view.addView(imgBtn, paramsBtn);
            imgBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        return view;
    }

    /**
     * An empty color keeps the current bar color and changes only the font shade and window
     * fitting. A color the library cannot parse throws, and the exception is logged.
     */
    private void setBarColor(String color, boolean isDark) {
        try {
            if (color.length() > 0) {
                Log.e("getIntentData", "getIntentData-showNav=" + showNav);
                Log.e("getIntentData", "getIntentData-openThirdPage=" + openThirdPage);
                Log.e("getIntentData", "getIntentData-showBack=" + showBack);
                ImmersionBar.with(this)
                        .statusBarColor(color)
                        .fitsSystemWindows(true)
                        .statusBarDarkFont(isDark, 0.2f)
                        .navigationBarEnable(false)
                        .navigationBarWithKitkatEnable(false)
                        .navigationBarWithEMUI3Enable(false)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .fitsSystemWindows(true)
                        .statusBarDarkFont(isDark, 0.2f)
                        .navigationBarEnable(false)
                        .navigationBarWithKitkatEnable(false)
                        .navigationBarWithEMUI3Enable(false)
                        .init();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("setBarColor", e.getMessage());
        }
    }

    private WebChromeClient client = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(WebActivity.this)
                    .setTitle("提示消息")
                    .setMessage(message)
                    .setPositiveButton("确定", null).show();
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            Log.e("onJsConfirm=url", "" + url);
            // The page's confirm() waits for this answer. OK resolves true; Cancel or dismissing
            // the dialog resolves false, so every path settles the JsResult.
            new AlertDialog.Builder(WebActivity.this)
                    .setTitle("提示消息")
                    .setMessage(message)
                    .setPositiveButton("确定", (dialog, which) -> result.confirm())
                    .setNegativeButton("取消", (dialog, which) -> result.cancel())
                    .setOnCancelListener(dialog -> result.cancel()).show();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Log.e("chooser", "-=-=-=-=For Android >= 5.0");
            // Keeps the callback until onActivityResult answers it with the picked image or with
            // an empty result on cancel. The page's file input depends on getting that answer.
            uploadMessageAboveL = filePathCallback;
            openImageChooserActivity();
            return true;
        }


        // Older single-Uri form; it receives only the first picked image.
        public void openFileChooser(ValueCallback<Uri> filePathCallback) {
            Log.e("chooser", "-=-=-=-=For Android < 3.0");
            uploadMessage = filePathCallback;
            openImageChooserActivity();
        }

        // Raw-typed overload with an accept type. It stores into the same uploadMessage field as
        // the other single-Uri forms.
        public void openFileChooser(ValueCallback filePathCallback, String acceptType) {
            Log.e("chooser", "-=-=-=-=For Android  >= 3.0");
            uploadMessage = filePathCallback;
            openImageChooserActivity();
        }

        //For Android >= 4.1
        @Override
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            Log.e("chooser", "-=-=-=-=For Android  >= 4.1");
            // Same handling as the other single-Uri overloads; the accept type and capture hints
            // are ignored.
            uploadMessage = filePathCallback;
            openImageChooserActivity();
        }
    };
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code for the contact picker; it is matched in onActivityResult.
     */
    private static final int ACTIVITY_REQUEST_CONTRACTS = 12420;
    private static final int ACTIVITY_REQUEST_SCAN_QR = 12422;
    /**
     * Holds the same value as ACTIVITY_REQUEST_SCAN_QR. A check against one of the two codes also
     * matches the other.
     */
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO = 12422;
    /**
     * Compared with resultCode, not requestCode. The scan result is recognised by the code the
     * scanner returns.
     */
    private static final int ACTIVITY_RESULT_SCAN_QR = 161;
    private static final int barColor = Color.LTGRAY;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", requestCode + " " + resultCode);
        // Every result is forwarded so the share library can finish its login and share flows.
        if (mShareAPI != null) {
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == ACTIVITY_REQUEST_CONTRACTS) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri contractData = data.getData();
                final Map<String, Object> contracts = ContactsHelper.getInstance().getPhoneContacts(this, contractData);
                if (webView != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:getContractCallback(" + JsonUtil.toJson(contracts) + ")");
                        }
                    });
                }
            }
        } else {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                if (resultCode == Activity.RESULT_OK) {
                    // 图片选择结果回调
                    java.util.List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    Uri[] results = new Uri[selectList.size()];
                    for (int i = 0; i < selectList.size(); i++) {
                        File file = new File(selectList.get(i).getPath());
                        results[i] = Uri.fromFile(file);
                    }
                    // The array callback is preferred. A legacy single-Uri callback gets only
                    // results[0].
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(results);
                        uploadMessageAboveL = null;
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(results[0]);
                        uploadMessage = null;
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (uploadMessageAboveL != null) {
                        // On cancel, the array callback gets an empty array and the legacy
                        // callback gets null. Both are then cleared so a later chooser can store
                        // new ones.
                        uploadMessageAboveL.onReceiveValue(new Uri[0]);
                        uploadMessageAboveL = null;
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                }
            }
        }
        // These branches check only resultCode, whatever the request. 161 carries scan extras
        // "qr_scan_result" and "type_scan_result", 1 means the lucky video finished, and 2 means a
        // normal video finished.
        if (resultCode == ACTIVITY_RESULT_SCAN_QR) {
            Bundle bundle = data.getExtras();
            String qrcodeInfo = bundle.getString("qr_scan_result");
            String qrType = bundle.getString("type_scan_result");
            getQRCodeCallback(qrcodeInfo, qrType);
        } else if (resultCode == 1) {
            //播放完成;
            playLanckyVideoCallback();
        } else if (resultCode == 2) {
            //播放完成;
            playVideoCallback();
        }
        // The condition reduces to a cancel on request code 12422. Any upload callback still
        // pending gets null and is cleared.
        if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO && resultCode != RESULT_OK && resultCode == RESULT_CANCELED) {
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
    }

    private void openImageChooserActivity() {
        // Opens the gallery for a single image, with a camera button. The result returns under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)// 最大图片选择数量 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or
                // PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .enableCrop(false)// 是否裁剪 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验 true or false
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    public void jumpThirdAppDataCallback(String result) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The result is spliced unquoted, so "1" becomes jumpThirdAppDataCallback(1) with
                // a number argument.
                webView.loadUrl("javascript:jumpThirdAppDataCallback(" + result + ")");
            }
        });
    }

    /**
     * Reports a native failure to the page. For example, ("SavaImage", msg) sends
     * {"source":"2","actionName":"SavaImage","reson":msg}.
     */
    public void saveExceptionCallback(String actionname, String reson) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", "2");
        params.put("actionName", actionname);
        params.put("reson", reson);
        final String json = JsonUtil.toJson(params);
        Log.e("saveExceptionCallback", json);
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:saveExceptionCallback(" + json + ")");
            }
        });
    }

    public void getUserLocationCallback2(String json) {
        Log.e("getUserLocation", json);
        webView.post(new Runnable() {
            @Override
            public void run() {
                // json must already be a JSON object text; it arrives as an object literal.
                webView.loadUrl("javascript:getUserLocationCallback2(" + json + ")");
            }
        });
    }


    public void shareFinish(int result) {
        webView.post(() -> {
            // Unlike most callbacks, the result is quoted, so the page receives the string '1' or
            // '0'.
            webView.loadUrl("javascript:shareWithAppCallback('" + result + "')");
        });
    }

    public void sendInfoToJs(int reson) {
        final int name = reson;
        webView.post(() -> {
            Log.e("sendInfoToJs", "sendInfoToJs-orderPayWithAppCallback-name=" + name);
            // Also quoted, so the page receives '1' for success and '0' for failure.
            webView.loadUrl("javascript:orderPayWithAppCallback('" + name + "')");
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no history, the back key closes the activity instead of leaving the page.
            if (!webView.canGoBack()) {
                finish();
                return true;
            }
            Log.e("backcurrentUrl=======", webView.getUrl() + " ");
            // Alipay pages go back two entries so the user passes the payment page without landing
            // on it again. needBack is reset so the next mclient URL starts a fresh toggle.
            if (webView.getUrl().contains("https://openapi.alipay.com/") || webView.getUrl().contains("https://mclient.alipay.com/")) {
                needBack = false;
                webView.goBackOrForward(-2);
            } else {
                webView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 是否为应用自己的页面（与 AppConfig.url_main 同一协议和域名），只有它能调用 JsBridge
     */
    public static boolean isAppUrl(String url) {
        Uri main = Uri.parse(AppConfig.url_main);
        Uri uri = Uri.parse(url);
        return !AppConfig.url_main.isEmpty() && TextUtils.equals(main.getScheme(), uri.getScheme())
                && TextUtils.equals(main.getAuthority(), uri.getAuthority());
    }

    private void webviewSetting() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setDatabaseEnabled(true);
        // A private app directory is used as the geolocation permission database path.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setDomStorageEnabled(true);
        // Pages are always fetched from the network, never from the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // 设置webView可以读取cookie
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // 不允许https页面加载http内容
        webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // 再次确保Cookie的读取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Allows third-party cookies in this WebView on Android 5.0 and later.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        cookieManager.setAcceptCookie(true);
        CookieSyncManager.getInstance().sync();
        webView.setSaveEnabled(false);
        // Decided once from the starting URL. Later navigation inside this WebView keeps or lacks
        // the bridge, and shouldOverrideUrlLoading sends off-site links out of app pages.
        if (isAppUrl(this.Main_Url)) {
            webView.addJavascriptInterface(new JsBridge(), "android");
        }
        webView.setWebChromeClient(client);
        Log.e("loadUrl", this.Main_Url);
        // A start URL containing WX_H5_PAY_URL_FILTER is loaded with Referer set to
        // AppConfig.WX_H5_PAY_URL. The same header is added to every link followed later in this
        // activity.
        if (this.Main_Url.contains(AppConfig.WX_H5_PAY_URL_FILTER)) {
            Map<String, String> header = new HashMap<>();
            header.put("Referer", AppConfig.WX_H5_PAY_URL);
            Log.e("OverrideUrlLoading", "1111111111");
            webView.loadUrl(this.Main_Url, header);
        } else {
            webView.loadUrl(this.Main_Url);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // currentUrl records the last finished page.
                currentUrl = url;
                Log.e("currentUrl=======", url + " " + view.getTitle());
                Log.e("currentUrl=======", "title " + webView.getTitle());
                Log.e("currentUrl=======", "openThirdPage " + openThirdPage);
                if (mHeaderView != null && webView.getTitle() != null && webView.getTitle().length() > 0) {
                    // Titles of 20 characters or more are replaced by an empty header title.
                    if (webView.getTitle().length() < 20) {
                        mHeaderView.setTitle(webView.getTitle());
                    } else {
                        mHeaderView.setTitle("");
                    }
                }
                // Each finished page restores a non-full-screen window and the grey status bar.
                // Any color a previous page set through the bridge is replaced.
                setFullScreen(false);
                setBarColor("#ffcccccc", false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("OverrideUrlLoading", url);
                // Toggles on mclient.alipay.com URLs. The first one sets needBack to true. The
                // next one calls goBack, resets the flag and returns false, so the WebView handles
                // that URL itself too.
                if (url.contains("https://mclient.alipay.com/")) {
                    if (needBack) {
                        needBack = false;
                        view.goBack();
                        return false;
                    } else {
                        needBack = true;
                    }
                }
                if (url.startsWith("alipays://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception ex) {
                        new AlertDialog.Builder(context).setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri uri = Uri.parse("https://d.alipay.com");
                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                        context.startActivity(it);
                                    }
                                }).setNegativeButton("取消", null).show();
                        return true;
                    }
                    return false;
                }
                // Any other non-http scheme is swallowed: returning true with no action stops the
                // WebView from trying to load it.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    return true;
                }
                // An app page that links to another origin opens that link in an outside app
                // through ACTION_VIEW. The bridge-enabled WebView therefore stays on app URLs.
                if (isAppUrl(Main_Url) && !isAppUrl(url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Remaining links are loaded manually, with the Referer header when needed. True
                // is returned because the load was already started here.
                if (Main_Url.contains(AppConfig.WX_H5_PAY_URL_FILTER)) {
                    Log.e("OverrideUrlLoading", "1111111112");
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", AppConfig.WX_H5_PAY_URL);
                    view.loadUrl(url, extraHeaders);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.setDownloadListener(new DownloadListener() {//注册下载监听器
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads need confirmation. OK hands the URL to another app through
                // ACTION_VIEW, and Cancel does nothing.
                new AlertDialog.Builder(context).setTitle("确认下载附件").setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The client is destroyed after its first result and set to null, so the next
        // getAddressOnce builds a new one.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
        if (null != aMapLocation) {
            //解析定位结果
            if (aMapLocation.getErrorCode() == 0) {
                Log.e("onLocationChanged", aMapLocation.toString());
                Map<String, Object> map = new HashMap<>();
                map.put("lng", aMapLocation.getLongitude());
                map.put("lat", aMapLocation.getLatitude());
                map.put("province", aMapLocation.getProvince());
                map.put("city", aMapLocation.getCity());
                map.put("district", aMapLocation.getDistrict());
                map.put("address", aMapLocation.getAddress());
                map.put("desc", aMapLocation.getAddress());
                map.put("error", "");
                getUserLocationCallback2(JsonUtil.toJson(map));
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                Map<String, Object> map = new HashMap<>();
                map.put("error", aMapLocation.getErrorInfo());
                getUserLocationCallback2(JsonUtil.toJson(map));
            }
        }
    }

    /**
     * Set by RequestLocationAndCallPermission and read in onPermissionsGranted to decide whether
     * to start a fix.
     */
    private int requestFlag;
    /**
     * Turns share outcomes into shareFinish calls: 1 for a result, 0 for an error or a cancel.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            Log.d("分享开始的回调", "分享开始的回调");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            shareFinish(1);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
            shareFinish(0);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            shareFinish(0);
        }
    };
    /**
     * Only a completed login reaches the page. Errors and cancels are only logged, so the page
     * gets no callback for them.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
            Log.e("weixin", "开始了");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Adds "from":"android" to the user data map supplied by the library before sending
            // it.
            data.put("from", "android");
            Log.e("weixin", "成功");
            wxLoginCallback(JsonUtil.toJson(data));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.e("weixin", "失败：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.e("weixin", "取消了");
        }
    };
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // A null media means a custom board button. Only the keyword
            // "umeng_sharebutton_custom" shows a toast.
            if (share_media == null) {
                if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
                    Toast.makeText(context, "add button success", Toast.LENGTH_LONG).show();
                }
            } else {
                ShareWeb(share_media);
            }
        }
    };
    private UMShareAPI mShareAPI;

    private void ShareWeb(SHARE_MEDIA platform) {
        // Chat shares carry a description; moments shares carry only title, thumbnail and link.
        // Other platforms do nothing.
        if (platform == SHARE_MEDIA.WEIXIN) {
            UMImage image = new UMImage(this, this.shareModel.getImgUrl());
            UMWeb web = new UMWeb(this.shareModel.getLink());
            web.setThumb(image);
            web.setDescription(this.shareModel.getDesc());
            web.setTitle(this.shareModel.getGroupTitle());
            new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(this.umShareListener).share();
        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            UMImage image = new UMImage(this, this.shareModel.getImgUrl());
            UMWeb web = new UMWeb(this.shareModel.getLink());
            web.setThumb(image);
            web.setTitle(this.shareModel.getGroupTitle());
            new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(this.umShareListener).share();
        }
    }

    private void ShareBase64(SHARE_MEDIA meida) {
        try {
            // imgUrl is read as a data URI, and only the text after the first comma is decoded.
            // Missing or bad data is caught and reported through saveExceptionCallback.
            byte[] decodedString = Base64.decode(this.shareModel.getImgUrl().split(",")[1], Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            Matrix matrix = new Matrix();
            // An identity Matrix makes a full-size copy. The thumbnail below is another full-size
            // copy, not a scaled one.
            Bitmap mBitmap = Bitmap.createBitmap(decodedByte, 0, 0, decodedByte.getWidth(), decodedByte.getHeight(), matrix, true);
            UMImage image = new UMImage(context, mBitmap);
            Bitmap mBitmaps = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
            image.setThumb(new UMImage(context, mBitmaps));
            new ShareAction((Activity) context).withText("hello").setPlatform(meida).withMedia(image).setCallback(umShareListener).share();
            Log.e("ShareBase64", "success");
        } catch (Exception e) {
            Log.e("ShareBase64", "error");
            e.printStackTrace();
            saveExceptionCallback("ShareBase64", e.getMessage());
        }
    }

    private void openMiniPro(String username, String path, int type) {
        try {
            // Launch failures are reported to the page through saveExceptionCallback.
            MiniProgramUtil.openMiniPro(context, username, path, type);
        } catch (Exception e) {
            e.printStackTrace();
            saveExceptionCallback("openMiniPro", e.getMessage());
        }
    }

    private void ShareImg(SHARE_MEDIA platform) {
        // Sharing waits until QRView finishes rendering from imgUrl and link. A render failure
        // only shows a toast, with no page callback.
        QRView qrView = new QRView(context, this.shareModel.getImgUrl(), this.shareModel.getLink());
        qrView.setOnCompleteListener(new QRView.OnCompleteListener() {
            @Override
            public void onComplete(QRView view, int w, int h) {
                // w and h are design units, converted to pixels before the view is drawn into a
                // bitmap.
                Bitmap bitmap = ViewBitmapUtils.getBitmapFromView(view, ScaleUtil.scaleX(w), ScaleUtil.scaleX(h));
                Matrix matrix = new Matrix();
                Bitmap mBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                UMImage image = new UMImage(context, mBitmap);
                // The thumbnail is scaled to 30%; for example, a 600x900 bitmap gives a 180x270
                // thumbnail.
                matrix.setScale(0.3f, 0.3f);
                Bitmap mBitmaps = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
                image.setThumb(new UMImage(context, mBitmaps));
                new ShareAction((Activity) context).withText("hello").setPlatform(platform).withMedia(image).setCallback(umShareListener).share();
            }

            @Override
            public void onFaile(String messge) {
                Toast.makeText(context, "图片生成失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void getQRCodeCallback(String code, String type) {
        Map<String, Object> params = new HashMap<>();
        // "type" echoes the scanType set by getQRCode. "scanType" carries the type reported by the
        // scanner.
        params.put("type", scanType);
        params.put("code", code);
        params.put("scanType", type);
        final String json = JsonUtil.toJson(params);
        Log.e("getQRCodeCallback", json);
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:getQRCodeCallback(" + json + ")");
            }
        });
    }

    public void saveImageCallback(String result) {
        Log.e("saveImageCallback", result);
        // Type 0 sends the bare value, so "1" becomes saveImageCallback(1). Other types send an
        // object such as {"result":"1","type":2}. Both function names are called each time.
        if (saveImgType == 0) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:saveImageCallback(" + result + ")");
                    webView.loadUrl("javascript:saveImageCallback2(" + result + ")");
                }
            });
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("result", result);
            params.put("type", saveImgType);
            final String json = JsonUtil.toJson(params);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:saveImageCallback(" + json + ")");
                    webView.loadUrl("javascript:saveImageCallback2(" + json + ")");
                }
            });
        }

    }


    public void playVideoCallback() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:playVideoCallback()");
            }
        });
    }

    public void wxLoginCallback(String json) {
        Log.e("weixin", "wxLoginCallback");
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Both spellings of the callback name are called, so the page can define either
                // one.
                webView.loadUrl("javascript:wxLoginCallback(" + json + ")");
                webView.loadUrl("javascript:wxLoginCallBack(" + json + ")");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("webactivity-onresume", "webactivity-onresume");
    }

    public void playLanckyVideoCallback() {
        Log.e("playLanckyVideoCallback", "播放完成");
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Triggered from onActivityResult when any activity returns result code 1.
                webView.loadUrl("javascript:playLanckyVideoCallback()");
            }
        });
    }


    /**
     * 直播回调
     */
    public void aliveVideoEnd() {
        Log.e("Live", "aliveVideoEnd");
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:aliveVideoEnd()");
            }
        });
    }


    public void appGoBackgroundCallback() {
        Log.e("appGoBackground", "appGoBackgroundCallback");
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Sends no data; the page only learns that the app moved to the background.
                webView.loadUrl("javascript:appGoBackgroundCallback()");
            }
        });
    }


    public void appGoForegroundCallback() {
        Log.e("appGoForeground", "goForegroundCallBack");
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The page function is named goForegroundCallBack, not appGoForegroundCallback.
                webView.loadUrl("javascript:goForegroundCallBack()");
            }
        });
    }


    public void submitOrderId(String orderId) {
        Map<String, Object> data = new HashMap<>();
        data.put("orderId", orderId);
        // tmpId is always sent as an empty string.
        data.put("tmpId", "");
        final String json = JsonUtil.toJson(data);
        Log.e("submitOrderId", json);
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:submitOrderIdCallback(" + json + ")");
            }
        });
    }

    /**
     * Null between fixes: created in getAddressOnce and destroyed in onLocationChanged.
     */
    private AMapLocationClient mlocationClient = null;

    private void getAddressOnce(boolean isGps) {
        if (mlocationClient == null) {
            // Built lazily with a one-shot, latest-fix, no-cache option. isGps true selects high
            // accuracy; false selects battery saving.
            mlocationClient = new AMapLocationClient(this);
            //设置定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            // 设置返回地址信息
            mLocationOption.setNeedAddress(true);
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置定位模式：Hight_Accuracy为高精度模式，Battery_Saving为低功耗模式
            mLocationOption.setLocationMode(isGps ? AMapLocationClientOption.AMapLocationMode.Hight_Accuracy : AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            // 设置只定位一次
            mLocationOption.setOnceLocation(true);
            mLocationOption.setOnceLocationLatest(true);
            mLocationOption.setLocationCacheEnable(false);
            mlocationClient.setLocationOption(mLocationOption);
        }
        // Stopping before starting restarts any request still in flight, so only one fix is
        // pending at a time.
        mlocationClient.stopLocation();
        mlocationClient.startLocation();
    }

    /**
     * Empty until getQRCode stores the page's requested type.
     */
    private String scanType = "";
    private String LiveUrl = "rtmp://video-center.alivecdn.com/AppName/StreamName?vhost=push-demo.example";
    private String currentUrl;
    /**
     * 0 until saveImage2 sets it. It chooses the bare or the object form in saveImageCallback.
     */
    private int saveImgType = 0;


    public static void initSystemBar(Activity activity) {
        // On Android 5.0 and later, replaces a translucent status bar with an opaque LTGRAY one.
        // It also stops the first content child from fitting system windows, then requests insets
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(barColor);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ViewGroup contentView = window.findViewById(Window.ID_ANDROID_CONTENT);
            View rootView = contentView.getChildAt(0);
            if (rootView != null) {
                ViewCompat.setFitsSystemWindows(rootView, false);
                ViewCompat.requestApplyInsets(rootView);
            }
        }
    }

    private void setFullScreen(boolean stutas) {
        if (stutas) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Sets or clears only the FLAG_FULLSCREEN bit and keeps all other window flags.
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
        }
    }


    private static String getDownloadDir(String floodername) {
        String def = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            // Returns the app-specific external Downloads path plus "/" and the folder name. An
            // empty string is returned when external storage is not mounted.
            def = APP.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + floodername;
        }
        return def;
    }

    public void SavaImage(Bitmap bitmap, String floodername) {
        File file = new File(floodername);
        if (!file.exists()) {
            // mkdir creates only the last folder level, which works because the parent is the
            // app's own Downloads directory.
            file.mkdir();
        }
        try {
            // The file name is the current time in milliseconds, so saves in different
            // milliseconds do not overwrite each other. JPEG quality 100 is used.
            String fileName = System.currentTimeMillis() + ".jpg";
            File pictureFile = new File(file, fileName);
            // try-with-resources closes the stream before MediaStore reads the finished file.
            try (FileOutputStream fileOut = new FileOutputStream(pictureFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
            }
            // A copy is also inserted into the shared image library, and a media scan of the file
            // is requested. Success then sends result 1; any exception sends 0 and an exception
            // report.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), pictureFile.getAbsolutePath(), fileName, null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + pictureFile)));
            saveImageCallback("1");
        } catch (Exception e) {
            e.printStackTrace();
            saveImageCallback("0");
            saveExceptionCallback("SavaImage", e.getMessage());
        }
    }

    public void RequestLocationAndCallPermission(String[] permission, int flag) {
        requestFlag = flag;
        // When permissions are already granted, a high-accuracy fix starts only for a two-entry
        // array containing fine location with flag 1. Otherwise they are requested with request
        // code 1, and the answer comes through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, permission)) {
            //已经获取权限
            Log.e("RequestPermission", "RequestLocationAndCallPermission-has");
            for (String name : permission) {
                Log.e("RequestPermission", "RequestLocationAndCallPermission-has-single-name=" + name);
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(name) && permission.length == 2 && flag == 1) {
                    getAddressOnce(true);
                }
            }
        } else {
            //没有权限，进行申请
            Log.e("RequestPermission", "RequestLocationAndCallPermission-none");
            EasyPermissions.requestPermissions(this, "需要获取您设备位置信息的使用权限", 1, permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("RequestPermission", "RequestLocationAndCallPermission-has-all");
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e("RequestPermission", "RequestLocationAndCallPermission-has-singleg");
        for (String name : perms) {
            Log.e("RequestPermission", "RequestLocationAndCallPermission-has-singleg-name=" + name);
            // perms holds only the permissions granted in this request. The fix starts only when
            // both were granted; fine location alone gives size 1 and no fix.
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(name) && perms.size() == 2 && requestFlag == 1) {
                getAddressOnce(true);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e("RequestPermission", "RequestLocationAndCallPermission-has-denied");
        // On denial, the page receives no location callback.
        EasyPermissions.somePermissionPermanentlyDenied(this, perms);
    }
}
