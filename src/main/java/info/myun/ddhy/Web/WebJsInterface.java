/*
 * Connects JavaScript running in the WebView to native Android features. Each @JavascriptInterface
 * method takes the page's string argument, usually JSON. It either does the work itself or
 * forwards the raw string to the NativeBridge delegate. Results go back through callJs with a
 * named JS function and a JSON or flag payload. The object also receives lifecycle, screenshot,
 * sound-recording, chat-window and keyboard-height events and relays them to JS the same way. It
 * keeps shared state between calls: the list of onStart callbacks, the emoji-panel flag and the
 * launch-image flag. Two rules apply to the host activity: it must build this object before it
 * starts, and it must forward onActivityResult here.
 */
package info.myun.ddhy.Web;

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
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CleanUtils;
import com.ta.utdid2.device.UTDevice;
import com.tencent.smtt.sdk.WebView;

import lib.device.core.OaidHelper;
import lib.log.core.LogUtils;

import info.myun.ddhy.APP;
import info.myun.ddhy.AppConfig;
import info.myun.ddhy.R;
import info.myun.ddhy.Album.AlbumConfig;
import info.myun.ddhy.Album.AlbumPicker;
import info.myun.ddhy.Album.PictureSelectMode;
import info.myun.ddhy.Bean.ChatCallModel;
import info.myun.ddhy.Bean.ClickAbleBean;
import info.myun.ddhy.Bean.EnterMapBean;
import info.myun.ddhy.Bean.EnterMapChooseBean;
import info.myun.ddhy.Bean.NowPayModel;
import info.myun.ddhy.Bean.OpenudeskModel;
import info.myun.ddhy.Bean.SaveImageModel;
import info.myun.ddhy.Bean.ThirdAppBean;
import info.myun.ddhy.Dto.LocationDto;
import info.myun.ddhy.chat.ChatFragment;
import info.myun.ddhy.chat.ChatWindowEventManager;
import info.myun.ddhy.chat.repository.dto.CustomerDto;
import info.myun.ddhy.chat.repository.dto.MeetingDetailDto;
import info.myun.ddhy.keyboard.KeyboardHeightWatcher;
import info.myun.ddhy.location.LocationCallback;
import info.myun.ddhy.location.LocationHelper;
import info.myun.ddhy.media.SoundCallback;
import info.myun.ddhy.media.SoundRecorder;
import info.myun.ddhy.screenshot.ScreenShotListener;
import info.myun.ddhy.ui.main.BottomContainerProvider;
import info.myun.ddhy.ui.main.NativeBridge;
import info.myun.ddhy.ui.main.QrScanBridge;
import info.myun.ddhy.ui.main.RealFaceActivity;
import info.myun.ddhy.ui.player.UserPlayerActivity;
import info.myun.ddhy.ui.view.EmojiPanelView;
import info.myun.ddhy.util.DeviceInfoUtil;
import info.myun.ddhy.util.JsonUtil;
import info.myun.ddhy.util.KeyboardWorkaround;
import info.myun.ddhy.util.NetworkUtil;
import info.myun.im.livedata.NotchUtils;
import info.myun.ddhy.util.PreferenceUtils;
import info.myun.ddhy.util.ToastUtil;
import info.myun.im.EventCallbackRegistry;
import info.myun.im.IMCallModule;
import info.myun.im.IMManager;
import info.myun.im.call.CallUser;
import info.myun.module.badge.BadgeManager;
import info.myun.module.openinstall.AppInstallCallback;
import info.myun.module.openinstall.OpenInstallManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * js注册在客户端的所有方法持有对象
 */
public class WebJsInterface extends BaseWebBusiness implements LifecycleEventObserver, ScreenShotListener, SoundCallback, ChatWindowEventManager.ChatWindowEventListener {

    /**
     * Host activity, used for intents, dialogs, UI-thread posting and as the lifecycle owner this
     * object observes. The keyboard callback casts it to BottomContainerProvider without checking,
     * so the host needs to implement that interface for keyboard and emoji handling.
     */
    AppCompatActivity mActivity;

    /**
     * Delegate that holds most feature logic; many bridge methods pass their raw parameter string
     * straight to it, so the expected formats for those calls are defined there.
     */
    private NativeBridge mainBusiness;
    private SoundRecorder soundRecorder;

    /**
     * Names of JS functions to call on every ON_START. It is only changed inside runOnUiThread
     * blocks and only read in onStateChanged, which lifecycle dispatch runs on the main thread, so
     * all access stays on one thread.
     */
    private List<String> lifecycleOnStartCallbackList = new ArrayList<>();
    /**
     * True while JS has asked for the emoji panel to be popped up. The keyboard-height callback
     * reads it so that the keyboard opening or closing does not replace or collapse an open emoji
     * panel.
     */
    private boolean showEmoji = false;

    private KeyboardHeightWatcher keyboardUtil;
    private List<Runnable> initRunnable = new ArrayList<>();

    /**
     * Location permission request started by getUserLocation2; what happens with the answer is set
     * in the constructor.
     */
    private final ActivityResultLauncher<String> getUserLocation2Launcher;

    private KeyboardWorkaround keyboardWorkaround;

    /**
     * Wires every listener at construction: lifecycle observer, recorder callback, chat events,
     * keyboard watcher, permission launcher and the global payment callback.
     * registerForActivityResult is called here, and the ActivityResult API throws if registration
     * happens after the activity is STARTED, so this object must be created before the activity
     * starts.
     */
    public WebJsInterface(AppCompatActivity mActivity, WebView mWebView) {
        keyboardWorkaround = KeyboardWorkaround.assistActivity(mActivity);
        this.mActivity = mActivity;
        this.mWebView = mWebView;
        mainBusiness = new NativeBridge(this.mActivity, this.mWebView);
        this.mActivity.getLifecycle().addObserver(this);
        // Passing this as the SoundCallback is how finished recordings reach onSoundResult and
        // then stopRecordCallback.
        this.soundRecorder = new SoundRecorder(mActivity.getApplication(), this.mActivity, this);
        this.initChatEvent();

        //获取键盘高度回调
        keyboardUtil = new KeyboardHeightWatcher(this.mActivity, (height) -> {
            //getKeyboardHeightCallback   h
            Map<String, Object> map = new HashMap<>();
            // Every height change goes to JS as {"h": height}; for example a keyboard rising to
            // 800 sends {"h":800}, and closing it sends {"h":0}.
            map.put("h", height);
            callJs("getKeyboardHeightCallback", JsonUtil.toJson(map));

            // The panel is looked up again on each callback instead of being cached, so it always
            // matches the current bottom container.
            EmojiPanelView view = ((BottomContainerProvider) mActivity)
                    .getBottomContainerView().findViewById(R.id.emoji);
            // A positive height means the keyboard is up. The panel's max height is set to the
            // keyboard height so switching between the two keeps the same layout height. If emojis
            // were not requested, placeholder reserves that space under the keyboard.
            if (height > 0) {
                view.setMaxHeight(height);
                //可能有页面需求同时打开软键盘和表情键盘，是否同时弹出？
                if (!showEmoji) {
                    view.placeholder();
                }
            } else {
                // The keyboard closes when showEmoj hides it for the panel; showEmoji is true
                // then, so the panel is left open and only closed when emojis were not requested.
                if (!showEmoji) {
                    view.close();
                }
            }

            // The Kotlin function type of the watcher's callback requires a Unit return.
            return Unit.INSTANCE;
        });

        // Granted starts a single location request answered through LocationJsCallback; denied
        // only shows a toast and sends nothing to JS.
        getUserLocation2Launcher = mActivity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {
            if (result) {
                LocationHelper.getInstance().startLocation(mActivity, new LocationJsCallback(this));
            } else {
                ToastUtil.ToastMessage(mActivity, "距离功能无法使用因为定位权限被拒");
            }
        });

        // Native payment events are turned into the same NowPayModel JSON that JS sends to
        // orderPayWithApp, so both sources share one dispatch. Codes 1 and 2 pick the two payment
        // routes there. Returning true reports the event as handled.
        EventCallbackRegistry.INSTANCE.setPaymentEventCallback((code, result) -> {
            NowPayModel nowPayModel = new NowPayModel();
            nowPayModel.setType(code); //	1 支付宝 2微信
            nowPayModel.setPayInfo(result);
            orderPayWithApp(JsonUtil.toJson(nowPayModel));
            return true;
        });
    }

    /**
     * 回调一个注册在onStart时触发的js方法
     */
    private void dispatchOnStartEvent(String callback) {
        // Calls the JS function with an empty payload. Exceptions are caught here so that one
        // failing callback does not stop the loop in onStateChanged from reaching the remaining
        // names.
        try {
            System.out.println("dispatchOnStartEvent hash:" + this.hashCode());
            System.out.println("dispatchOnStartEvent:" + callback);
            callJs(callback, "");
        } catch (Exception e) {
            Log.e(WebJsInterface.class.getName(), "回调onStart异常");
            e.printStackTrace();
        }
    }

    private void initChatEvent() {
        // Registers this object, scoped to the activity, as receiver of chat-window events; they
        // arrive in the onCallback methods below and are relayed to JS.
        ChatWindowEventManager.INSTANCE.setEventListener(mActivity, this);
    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    @SuppressLint("MissingPermission")
    public void callPhone(String params) {
        try {
            // Expects {"phone": number}. ACTION_DIAL only opens the dialer with the number filled
            // in and does not place the call. A missing phone key throws JSONException, which is
            // only logged, so nothing opens.
            JSONObject jsonObject = new JSONObject(params);
            String phone = jsonObject.getString("phone");
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从js去控制长按是否可用
     */
    @JavascriptInterface
    public void changeLongClickAvailable(String param) {
        try {
            // Every failure here, including malformed JSON or a null bean, is swallowed, and JS
            // gets no reply either way.
            ClickAbleBean bean = JsonUtil.json2Bean(param, ClickAbleBean.class);
            mainBusiness.changeLongClickAvailable(bean.isAble());
        } catch (Exception ignored) {

        }
    }

    @JavascriptInterface
    public void cleanData() {
        // Clears the app's internal files directory; takes no argument and sends no callback.
        CleanUtils.cleanInternalFiles();
    }

    /**
     * 连接融云服务
     */
    @JavascriptInterface
    public void connectRongYun(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optString turns a missing token into an empty string, so the connect call still runs
            // rather than failing on parsing.
            String token = jsonObject.optString("token");
            IMManager.INSTANCE.connect(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 复制文本到剪切板中
     * @param  text 要复制的文本
     */
    @JavascriptInterface
    public void copyTextInput(String text) {
        // Delegating to savePasteboard means JS receives both savePasteboardCallback and
        // copyTextInputCallback for this call.
        this.savePasteboard(text);
    }

    /**
     * 清除融云服务链接
     */
    @JavascriptInterface
    public void disconnectRongYun() {
        IMManager.INSTANCE.disconnect();
    }

    @JavascriptInterface
    public void doDownLoadUpdateFile(String params) {
        // The params argument is ignored; the delegate decides what to download.
        mainBusiness.doDownLoadUpdateFile();
    }

    @JavascriptInterface
    public void doUpdateInstallFile(String param) {
        mainBusiness.doUpdateInstallFile();
    }

    @JavascriptInterface
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void getAppInfo() {
        // Collects device and app details into one map sent as JSON to getAppInfoCallback. version
        // and versionCode are fixed literals, not read from the package, so they have to be edited
        // with each release. The IMEI lookup has its own try, so if it throws only the imei key is
        // missing and every other key is still sent.
        Map<String, Object> map = new HashMap<>();
        map.put("version", "1.5.1");
        map.put("versionCode", 27);
        map.put("deviceModel", DeviceInfoUtil.getSystemModel());
        try {
            map.put("imei", DeviceInfoUtil.getIMEI(APP.getApplication()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("ip", NetworkUtil.getIPAddress(APP.getApplication()));

        map.put("phone", DeviceInfoUtil.getPhoneNo(APP.getApplication()));

        map.put("netType", NetworkUtil.getNetworkState(APP.getApplication()));
        map.put("blackBox", AppConfig.BLACK_BOX);
        map.put("utdid", UTDevice.getUtdid(APP.getApplication()));
        map.put("oaid", OaidHelper._Oaid);

        // Notch height, so the page can pad its top content below a display cutout.
        map.put("safeAreaInsetTop", NotchUtils.getNotchHeight(mActivity));

        callJs("getAppInfoCallback", JsonUtil.toJson(map));
    }

    @JavascriptInterface
    public void getDeviceToken() {
        mainBusiness.getDeviceToken();
    }

    /**
     * 获取实时的位置信息
     */
    @JavascriptInterface
    public void getLocation() {
        // Starts a location request with no permission step, unlike getUserLocation2. Both
        // outcomes answer getLocationCallback. Success passes the location string unchanged;
        // failure sends a LocationDto with lng and lat set to 0.0, so JS can only spot a failure
        // by those zero coordinates.
        LogUtils.e("getLocation======>");
        LocationHelper.getInstance().startLocation(mActivity, new LocationCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                //定位失败时返回默认坐标
                LocationDto locationDto = new LocationDto();
                locationDto.setLng(0.0);
                locationDto.setLat(0.0);
                callJs("getLocationCallback", JsonUtil.toJson(locationDto));
            }

            @Override
            public void onSuccess(String location) {
                callJs("getLocationCallback", location);
                LogUtils.e("getLocation======>result:" + location);
            }
        });
    }

    /**
     * Gives native code access to the same NativeBridge this bridge delegates to.
     */
    public NativeBridge getMainBusiness() {
        return mainBusiness;
    }

    /**
     * 获取openinstall的数据回调
     */
    @JavascriptInterface
    public void getOpenInstallParms() {
        // Replies with {"channelCode": ..., "data": {...}}. data is parsed as a JSON object. If it
        // is null or not an object, the parse throws inside the inner try and only data is left
        // out. JSONObject.put with a null value removes the key, so a null channelCode is also
        // omitted rather than sent as null.
        OpenInstallManager.INSTANCE.getInstall(new AppInstallCallback() {
            @Override
            public void onInstall(@Nullable String channelCode, @Nullable String data) {
                try {
                    JSONObject resultJson = new JSONObject();

                    resultJson.put("channelCode", channelCode);
                    try {
                        JSONObject jsonData = new JSONObject(data);
                        resultJson.putOpt("data", jsonData);
                    } catch (Exception ignored) {

                    }
                    callJs("getOpenInstallParmsCallback", resultJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void getOrderBarInfo(String data) {
        Log.e("getOrderBarInfo",  data);
        // showOrderBar is static on NativeBridge, so setting it affects every NativeBridge
        // instance. The data argument is only logged.
        NativeBridge.showOrderBar = true;
    }

    @JavascriptInterface
    public void getPasteboard(String value) {
        try {
            Log.e("getPasteboard","getPasteboard="+value);
            // The argument is only logged. Clipboard text is returned as {"value": text}. getText
            // can be null when the clip is empty or not text; toString then throws, and the catch
            // sends "0" and reports the error through saveExceptionCallback. So "0" covers both a
            // missing service and unreadable contents.
            ClipboardManager cmb = (ClipboardManager) APP.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            if (null != cmb) {
                String resultStr = cmb.getText().toString();
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("value", resultStr);
                callJs("getPasteboardCallback", JsonUtil.toJson(paramsMap));
            } else {
                callJs("getPasteboardCallback", "0");
            }
        } catch (Exception e) {
            callJs("getPasteboardCallback", "0");
            mainBusiness.saveExceptionCallback("getPasteboard", e.getMessage());
        }
    }

    /**
     * 选择照片
     */
    @JavascriptInterface
    public void getPhoto() {
        // Delegates entirely; the result route back to JS is decided by NativeBridge.
        mainBusiness.showChooseAlumOperate();
    }

    @JavascriptInterface
    public void getQRCode(String params) {
        // The raw params string and the activity are handed to the shared QR scanner, which
        // handles the scan and its reply.
        QrScanBridge.getInstance().doScan(params, mActivity);
    }

    /**
     * 读取本地存储的值
     */
    @JavascriptInterface
    public void getStore(String key) {
        try {
            // Input is {"key": k}. The stored string goes unchanged to getStoreCallback, or ""
            // when nothing is stored. Because saveStore keeps the whole JSON it received, the
            // reply is that full object, key included. A missing key throws and is only logged,
            // with no callback.
            JSONObject jsonObject = new JSONObject(key);
            key = jsonObject.getString("key");
            String value = PreferenceUtils.getString(APP.getApplication(), key, "");
            callJs("getStoreCallback", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getSupportData() {
        mainBusiness.getSupportData();
    }

    @JavascriptInterface
    public void getUserLocation2() {
        // Only asks for fine-location permission here; the location is fetched from the launcher's
        // result handler in the constructor, so a denial ends with a toast and no JS reply.
        getUserLocation2Launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 融云的初始化
     */
    @JavascriptInterface
    public void initRongYunData(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // A missing key becomes an empty string passed to the IM init call, since optString
            // never throws.
            String key = jsonObject.optString("key");
            IMManager.INSTANCE.init(mActivity.getApplication(), key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void installApp(String param) {
        Log.v("JavascriptInterface", "installApp:" + param);
        // The raw parameter string is passed to the delegate unchanged, so its format is fixed
        // there.
        mainBusiness.installApp(param);
    }

    /*
     * 是否安装App
     * */
    @JavascriptInterface
    public void isInstallApp(String params) {
        // Replies {"result":1,"msg":""} when the package is installed and {"result":0,...}
        // otherwise. Malformed JSON is only logged and no callback is sent.
        Map<String, Object> mapresult = new HashMap<>();
        try {
            JSONObject data = new JSONObject(params);
            String packageName = data.optString("packageName");
            if (AppUtils.isAppInstalled(packageName)) {
                mapresult.put("result", 1);
                mapresult.put("msg", "");
            } else {
                mapresult.put("result", 0);
                mapresult.put("msg", "未安装成功");
            }
            callJs("isInstallAppCallback", JsonUtil.toJson(mapresult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 批量查询是否安装App
     * */
    @JavascriptInterface
    public void isInstallApps(String packageName) {
        // The batch query, including its reply to JS, is handled wholly by the delegate.
        mainBusiness.isInstallApps(packageName);
    }

    /**
     * 跳转到第三方App，有包名时直接启动，否则通过scheme打开
     */
    @JavascriptInterface
    public void jumpThirdAppData(String json) {
        Log.e("jumpThirdAppData", "jumpThirdAppData-js-data=" + json);
        // packageId must be non-null, since its length is read outside any try; an empty packageId
        // chooses the scheme route. The package route replies "1" or "0". The scheme route replies
        // only on failure with "0"; a successful startActivity sends no callback.
        final ThirdAppBean thirdApp = JsonUtil.json2Bean(json, ThirdAppBean.class);

        if (thirdApp.getPackageId().length() > 0) {
            try {
                AppUtils.launchApp(thirdApp.getPackageId());
                callJs("jumpThirdAppDataCallback", "1");
            } catch (Exception e) {
                callJs("jumpThirdAppDataCallback", "0");
            }
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Log.e("jumpThirdAppData", "jumpThirdAppData-js-scheme=" + thirdApp.getScheme());
                Uri uri = Uri.parse(thirdApp.getScheme());
                intent.setData(uri);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                callJs("jumpThirdAppDataCallback", "0");
            }
        }
    }

    /**
     * 打开系统默认浏览器，加载url--参数url
     */
    @JavascriptInterface
    public void jumpToDefaultBrowser(String params) {
        Log.e("jumpToDefaultBrowser", "jumpToDefaultBrowser-data=" + params);
        // The parameter string goes to the delegate as is; only logging happens here.
        mainBusiness.jumpToDefaultBrowser(params);
    }

    /**
     * 请求码
     */
    private static final int REQUEST_CODE_FACE = 10001;
    /**
     * Request codes passed to the host activity's startActivityForResult; onActivityResult uses
     * them to pick the JS callback, so they must not match other request codes the activity uses.
     */
    private static final int REQUEST_CODE_REAL_FACE = 10002;

    /**
     * 人脸图片返回结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This class is not an Activity, so the system never calls this; the host activity has to
        // forward its onActivityResult here. Any request code other than the two face codes is
        // ignored.
        if (requestCode == REQUEST_CODE_FACE || requestCode == REQUEST_CODE_REAL_FACE) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the image is decoded from the URI's path on a new thread, scaled,
                // compressed and sent as {"image": base64}. Any other result code sends {"image":
                // ""} right away, so JS always gets an answer.
                Uri uri = data.getData();
                new Thread(() -> {
                    //缩放压缩后转为base64
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());//提取图片
                    Matrix matrix = new Matrix();
                    // Both axes use 400 / width, so the picture becomes 400 px wide and keeps its
                    // aspect ratio; for example 1200x1600 scales by 1/3 to 400x533.
                    matrix.postScale(400f / bitmap.getWidth(), 400f / bitmap.getWidth());
                    Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // JPEG quality 30 keeps the base64 payload passed through callJs small.
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);//设置图片的质量
                    byte[] imageBytes = baos.toByteArray();
                    // Base64.DEFAULT wraps its output with line breaks, and those breaks are part
                    // of the string JS receives.
                    String fileString = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    Map<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("image", fileString);
                    if (requestCode == REQUEST_CODE_FACE) {
                        callJs("pickFaceImageCallback", JsonUtil.toJson(paramsMap));
                    } else if (requestCode == REQUEST_CODE_REAL_FACE) {
                        callJs("pickRealFaceImageCallback", JsonUtil.toJson(paramsMap));
                    }
                }).start();
            } else {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("image", "");
                if (requestCode == REQUEST_CODE_FACE) {
                    callJs("pickFaceImageCallback", JsonUtil.toJson(paramsMap));
                } else if (requestCode == REQUEST_CODE_REAL_FACE) {
                    callJs("pickRealFaceImageCallback", JsonUtil.toJson(paramsMap));
                }
            }
        }
    }

    @Override
    public void onCallbackRequestCallEvent(int status, long uid, long targetUid) {
        // Relays a call request as {"type": status, "selfUserId": uid, "targetUserId": targetUid}.
        // If building the object throws, whatever was already put is still sent.
        JSONObject param = new JSONObject();
        try {
            param.put("type", status);
            param.put("selfUserId", uid);
            param.put("targetUserId", targetUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callJs("onCallbackRequestCall", param.toString());
    }

    @Override
    public void onCallbackShowMeeting(@NotNull MeetingDetailDto meetingDetailDto, CustomerDto customerDto) {
        // customerDto has no not-null annotation. If it is null, getId throws before either key is
        // set, the catch logs it, and JS receives {}. meetingDetailDto is re-parsed so it nests as
        // an object rather than as a quoted string.
        JSONObject param = new JSONObject();
        try {
            param.put("cid", customerDto.getId());
            param.put("data", new JSONObject(JsonUtil.toJson(meetingDetailDto)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callJs("onCallbackChatMeeting", param.toString());
    }

    @Override
    public void onCallbackShowRechargeEvent() {
        // Empty payload; the event itself is the whole message.
        callJs("onCallbackShowRecharge", "");
    }

    @Override
    public void onCallbackShowUserDetail(@NotNull CustomerDto customerDto) {
        // Sends only the customer id as {"id": id}.
        JSONObject param = new JSONObject();
        try {
            param.put("id", customerDto.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        callJs("onCallbackChatUserDetail", param.toString());
    }

    @Override
    public void onCallbackShowUserMeeting(long customerId) {
        // Uses the same JS function name as onCallbackShowUserMeetingSetup; the only difference is
        // that this one sends {"id": customerId}, while the other sends an empty payload.
        JSONObject param = new JSONObject();
        try {
            param.put("id", customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callJs("onCallbackShowUserMeetingSetup", param.toString());
    }

    @Override
    public void onCallbackShowUserMeetingSetup() {
        callJs("onCallbackShowUserMeetingSetup", "");
    }

    @Override
    public void onCallbackShowUserReport(@NotNull CustomerDto customerDto) {
        // Sends the reported customer's id as {"id": id} to onCallbackChatUserReport.
        JSONObject param = new JSONObject();
        try {
            param.put("id", customerDto.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        callJs("onCallbackChatUserReport", param.toString());
    }

    @Override
    public void onCallbackShowWechatApply() {
        callJs("onCallbackChatWechatApply", "");
    }

    @Override
    public void onCallbackUserBlacklist(long customerId) {
        // Sends the blacklisted customer's id as {"id": customerId}.
        JSONObject param = new JSONObject();
        try {
            param.put("id", customerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callJs("onCallbackChatUserBlacklist", param.toString());
    }

    @Override
    public void onScreenShot(@NotNull Uri uri) {
        // The screenshot URI is not forwarded; JS only learns that a screenshot happened.
        callJs("screenShotCallback","");
    }

    @Override
    public void onSoundResult(@NotNull String base64) {
        // Reply to stopRecord: the recording arrives as {"record": base64} under
        // stopRecordCallback.
        Map<String, String> paramsMap = new ArrayMap<>();
        paramsMap.put("record", base64);
        callJs("stopRecordCallback", JsonUtil.toJson(paramsMap));
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // ON_DESTROY removes the observer so the finished lifecycle no longer holds this object.
        // ON_START replays every registered name in registration order each time the activity
        // comes back to the foreground, including the first start.
        switch (event) {
            case ON_CREATE:
                break;
            case ON_DESTROY:
                source.getLifecycle().removeObserver(this);
                break;
        }
        if (event == Lifecycle.Event.ON_START) {
            System.out.println("dispatchOnStartEvent 触发");
            for (int i = 0; i < lifecycleOnStartCallbackList.size(); i++) {
                String callback = lifecycleOnStartCallbackList.get(i);
                this.dispatchOnStartEvent(callback);
            }
        }
    }

    /**
     * 调用app
     */
    @JavascriptInterface
    public void openApp(String params) {
        // Parameter format and app lookup are left to the delegate.
        mainBusiness.openApp(params);
    }

    /**
     * 开发跳转到聊天页面
     */
    @JavascriptInterface
    public void openChatPage(String param) {
        try {
            // fromId, toId and title are all required; getLong and getString throw if any is
            // missing, and then no page opens. Parsing happens on the calling thread, and only the
            // fragment show is posted to the UI thread.
            JSONObject jsonObject = new JSONObject(param);
            Long fromId = jsonObject.getLong("fromId");
            Long toId = jsonObject.getLong("toId");
            String title = jsonObject.getString("title");

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChatFragment fragment = new ChatFragment();
                    Bundle bundle = new Bundle();
                    bundle.putLong("fromId", fromId);
                    bundle.putLong("toId", toId);
                    bundle.putString("title", title);
                    fragment.setArguments(bundle);
                    // Shown as a dialog fragment under the tag "chat".
                    fragment.show(mActivity.getSupportFragmentManager(),"chat");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openHelper(String data) {
        OpenudeskModel openudeskModel = JsonUtil.json2Bean(data, OpenudeskModel.class);
    }

    @JavascriptInterface
    public void openThirdPage(String params) {
        Log.e("openThirdPage", "asdasds");
        mainBusiness.openThirdPage(params);
    }

    @JavascriptInterface
    public void openWXLiteApp(String params) {
        mainBusiness.openWXLiteApp(params);
    }

    /**
     * app支付
     */
    @JavascriptInterface
    public void orderPayWithApp(String json) {
        // type 1 and type 2 pick the two payment routes; any other type does nothing and no reply
        // is sent. The payment event callback in the constructor also enters here.
        NowPayModel nowPayModel = JsonUtil.json2Bean(json, NowPayModel.class);
        if (nowPayModel.getType() == 1) { //支付宝
            mainBusiness.toalipay(nowPayModel);
        } else if (nowPayModel.getType() == 2) { //微信
            mainBusiness.towxpay(nowPayModel);
        }
    }

    /**
     * 打开人脸拍摄页面
     */
    @JavascriptInterface
    public void pickFaceImage() {
        // Posted to the main looper because bridge calls may come in off the main thread. The
        // captured image returns through onActivityResult with REQUEST_CODE_FACE, which the host
        // activity has to forward.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, RealFaceActivity.class);
                mActivity.startActivityForResult(intent, REQUEST_CODE_FACE);
            }
        });
    }

    /**
     * 选择图片或视频上传
     */
    @JavascriptInterface
    public void pickImageOrVideo(String params) {
        try {
            // Unset fields fall back to defaults: count 9, maxSize -1, maxSec 0, type 0, both
            // flags false; the storage strings become "" when absent. Malformed JSON is only
            // logged and no picker opens.
            JSONObject jsonObject = new JSONObject(params);
            String accessKey = jsonObject.optString("accessKey");
            String secretKey = jsonObject.optString("secretKey");
            String endPoint = jsonObject.optString("endPoint");
            String endPointHead = jsonObject.optString("endPointHead");
            String bucketName = jsonObject.optString("bucketName");
            String path = jsonObject.optString("path");
            int selectCount = jsonObject.optInt("count", 9); //限制选择的数量
            int cropSize = jsonObject.optInt("maxSize", -1); //限制大小
            int duration = jsonObject.optInt("maxSec", 0);  //视频允许的秒数
            int mediaType = jsonObject.optInt("type", 0); //媒体类型
            boolean showCheckRead = jsonObject.optBoolean("isCheckRead", false);
            boolean onlyRed = jsonObject.optBoolean("isCheckRedPacket", false);

            // Any non-positive size becomes -1, so maxSize 0 behaves the same as leaving it out.
            if (cropSize <= 0) {
                cropSize = -1;
            }

            AlbumConfig albumConfig = new AlbumConfig(mediaType, selectCount,
                    cropSize, duration, accessKey, secretKey, endPoint, endPointHead, bucketName, path);

            AlbumPicker.getInstance().startMultipleSelectMedia(mActivity, mWebView, albumConfig, showCheckRead, onlyRed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void pickImageSingle() {
        try {
            //弹出拍照/相册选择对话框
            mActivity.runOnUiThread(() -> {
                // The dialog is built on the UI thread. The surrounding try only covers posting
                // the Runnable, so errors while building the dialog never turn into the "{}"
                // reply. PictureDialogListener handles the three items.
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(R.string.main_alun_choose_title);
                final DialogInterface.OnClickListener dialogClickListener = new PictureDialogListener(WebJsInterface.this);
                builder.setItems(new String[]{"拍照", "从相册选取", "取消"}, dialogClickListener);
                builder.setCancelable(false);
                builder.show();
            });
        } catch (Exception e) {
            callJs("pickImageSingleCallback", "{}");
        }
    }

    @JavascriptInterface
    public Boolean playUserVideo(String json) {
        // Returns true to JS once the player activity has been asked to start, and false when the
        // JSON is invalid. Missing cover and url become "", and autoPlay defaults to true.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String cover = jsonObject.optString("cover", "");
            String videoUrl = jsonObject.optString("url", "");
            boolean autoPlay = jsonObject.optBoolean("autoPlay", true);
            UserPlayerActivity.Companion.startPlayerActivity(mActivity, cover, videoUrl, autoPlay);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @JavascriptInterface
    public void playVideo(String url) {
        // The argument is passed through as JSON, so despite its name it must be the same object
        // playUserVideo expects; the Boolean result is discarded.
        playUserVideo(url);
    }

    @JavascriptInterface
    public void registerLifecycleOnStart(String callback) {
        // The add runs on the UI thread, matching onStateChanged. Duplicate names are skipped, so
        // a name fires once per ON_START however often it is registered.
        System.out.println("dispatchOnStartEvent registerLifecycleOnStart:" + callback);
        mActivity.runOnUiThread(() -> {
            if (!lifecycleOnStartCallbackList.contains(callback)) {
                lifecycleOnStartCallbackList.add(callback);
            }
        });
    }

    /**
     * 启动图是否已移除
     */
    private boolean canRemoveLaunchImage;

    /**
     * Acts once: the first call sets the flag and asks the delegate to remove the launch image.
     * Later calls do nothing until setCanRemoveLaunchImage(false) clears the flag.
     */
    @JavascriptInterface
    public void removeLaunchImage() {
        Log.e("initADV", "initADV-removeLaunchImage");

        Log.e("removeLaunchImage", "removeLaunchImage");
        if (!canRemoveLaunchImage) {
            canRemoveLaunchImage = true;
            Log.e("removeLaunchImage", "removeLaunchImage-do");
            mainBusiness.removeLaunchImage();
        }
    }

    /**
     * 保存图片
     */
    @JavascriptInterface
    public void saveImage(String model) {
        Log.e("saveImage", model);
        // Input containing "{" is parsed as SaveImageModel; type 1 goes to saveImage and any other
        // type to saveImageBase64. Input without "{" is taken as the image value itself with type
        // 0, yet it is sent to saveImage, not saveImageBase64.
        if (model != null && model.indexOf("{") >= 0) {
            SaveImageModel saveModel = JsonUtil.json2Bean(model, SaveImageModel.class);
            if (saveModel.getType() == 1) {
                mainBusiness.saveImage(saveModel);
            } else {
                mainBusiness.saveImageBase64(saveModel);
            }
        } else {
            SaveImageModel saveModel = new SaveImageModel();
            saveModel.setImg(model);
            saveModel.setType(0);
            mainBusiness.saveImage(saveModel);
        }
    }

    /**
     * 保存图片
     */
    @JavascriptInterface
    public void saveImage2(String model) {
        Log.e("saveImage2", model);

        // Unlike saveImage, the input is always parsed as JSON, with no raw-string fallback.
        SaveImageModel saveModel = JsonUtil.json2Bean(model, SaveImageModel.class);
        if (saveModel.getType() == 1) {
            mainBusiness.saveImage(saveModel);
        } else {
            mainBusiness.saveImageBase64(saveModel);
        }
    }

    /**
     * 加入到剪切板
     */
    @JavascriptInterface
    public void savePasteboard(String pasteboard) {
        try {
            Log.e("savePasteboard", "savePasteboard=" + pasteboard);
            // Input containing "{" is parsed as a map and its "text" entry is copied; anything
            // else is copied as it is. Success sends "1" and any failure sends "0", in both cases
            // to savePasteboardCallback and copyTextInputCallback, so a page listening on either
            // name hears about every copy.
            ClipboardManager clipboard = (ClipboardManager)
                    APP.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            if (null != clipboard) {
                if (pasteboard != null && pasteboard.indexOf("{") >= 0) {
                    Map paramsMap = JsonUtil.json2Bean(pasteboard, Map.class);
                    ClipData clipData = ClipData.newPlainText("text", (String) paramsMap.get("text"));
                    clipboard.setPrimaryClip(clipData);
                } else {
                    ClipData clipData = ClipData.newPlainText("text", pasteboard);
                    clipboard.setPrimaryClip(clipData);
                }
                callJs("savePasteboardCallback", "1");
                callJs("copyTextInputCallback", "1");
            } else {
                callJs("savePasteboardCallback", "0");
                callJs("copyTextInputCallback", "0");
            }
        } catch (Exception e) {
            callJs("savePasteboardCallback", "0");
            callJs("copyTextInputCallback", "0");
        }
    }

    /**
     * 以key保存整段数据到本地存储
     */
    @JavascriptInterface
    public void saveStore(String value) {
        // The whole JSON is stored under its own "key" value; for example {"key":"a","v":1} is
        // saved as that full string under "a", and getStore returns it intact. A missing key only
        // logs and stores nothing.
        LogUtils.e(value);
        try {
            JSONObject jsonObject = new JSONObject(value);
            String key = jsonObject.getString("key");
            PreferenceUtils.setString(APP.getApplication(), key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setAppBadge(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // A missing count defaults to 0.
            int count = jsonObject.optInt("count", 0);
            BadgeManager.INSTANCE.applyBadgerCount(mActivity, null, count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setCallRingEnable(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // A missing enable defaults to true, so the ring stays on unless it is turned off
            // explicitly.
            Boolean enable = jsonObject.optBoolean("enable", true);
            IMManager.INSTANCE.setRingEnable(mActivity, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets native code set true to block later removeLaunchImage calls, or false to allow one more
     * removal.
     */
    public void setCanRemoveLaunchImage(boolean canRemove) {
        this.canRemoveLaunchImage = canRemove;
    }

    @JavascriptInterface
    public void setScreenShotEnable(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // enable false adds FLAG_SECURE, which blocks screenshots and screen recording of the
            // window; true or a missing value clears it. Window flags are changed on the UI
            // thread, hence runOnUiThread.
            boolean enable = jsonObject.optBoolean("enable", true);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!enable) {
                        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    } else {
                        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setStarusBarColor(String param) {
        mainBusiness.setStarusBarColor(param, false);
    }

    @JavascriptInterface
    public void shareWithApp(String params) {
        Log.e("shareWithApp", "param=" + params);
        mainBusiness.shareWithApp(params);
    }

    @JavascriptInterface
    public void showChooseMap() {
        // Delegates with an empty string; the overload below swaps a null bean for a default
        // EnterMapChooseBean, so both forms reach jumpToMapChoose.
        this.showChooseMap("");
    }

    @JavascriptInterface
    public void showChooseMap(String data) {
        EnterMapChooseBean enterMapBean = JsonUtil.json2Bean(data, EnterMapChooseBean.class);
        enterMapBean = enterMapBean != null ? enterMapBean : new EnterMapChooseBean();
        mainBusiness.jumpToMapChoose(enterMapBean);
    }

    /**
     * @param data {"type": 1 弹出表情面板； 0 面板占位； 其他 关闭面板 }
     */
    @JavascriptInterface
    public void showEmoj(String data) {
        // Does nothing unless the activity implements BottomContainerProvider. type 1 pops the
        // panel up, type 0 or a missing type shows a placeholder, and any other value closes it.
        // showEmoji is set before the UI work is posted, so the keyboard callback already sees the
        // new state.
        if (mActivity instanceof BottomContainerProvider) {
            try {
                JSONObject json = new JSONObject(data);
                int type = json.optInt("type", 0);
                if (type == 1) {
                    showEmoji = true;
                    //隐藏软键盘
                    View v = mActivity.getCurrentFocus();
                    // Hiding the keyboard lets the panel take its place. The keyboard callback
                    // then sees height 0 but leaves the panel open because showEmoji is already
                    // true.
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) mActivity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    // Every file in the wechat-emoji asset folder is decoded to a bitmap on the
                    // calling thread before the UI post, and this is repeated on every type 1
                    // call. The key is the file name without ".png"; for example smile.png gives
                    // "smile".
                    List<Pair<String, Bitmap>> emojis = new ArrayList<>();
                    String[] names = mActivity.getResources().getAssets().list("wechat-emoji");
                    for (String name : names) {
                        String pk = name.replace(".png", "");
                        try (InputStream in = mActivity.getResources().getAssets().open("wechat-emoji/" + name)) {
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            emojis.add(new Pair<>(pk, bitmap));
                        }
                    }

                    mActivity.runOnUiThread(() -> {
                        EmojiPanelView view = ((BottomContainerProvider) mActivity)
                                .getBottomContainerView().findViewById(R.id.emoji);
                        view.submitList(emojis);
                        view.popup();

                        // Both listeners get this bridge, so delete and emoji taps can be sent on
                        // to JS.
                        view.setClickDeleteListener(new EmojiButtonListener(this));
                        view.setOnItemClickListener(new EmojiItemListener(this));
                    });
                } else if (type == 0) {
                    showEmoji = false;
                    mActivity.runOnUiThread(() -> {
                        EmojiPanelView view = ((BottomContainerProvider) mActivity)
                                .getBottomContainerView().findViewById(R.id.emoji);
                        view.placeholder();
                    });
                } else {
                    showEmoji = false;
                    mActivity.runOnUiThread(() -> {
                        EmojiPanelView view = ((BottomContainerProvider) mActivity)
                                .getBottomContainerView().findViewById(R.id.emoji);
                        view.close();
                    });
                }
            } catch (JSONException e) {
                // Malformed JSON is logged; any other failure, such as an asset read error, is
                // ignored, and the panel then stays as it was.
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
    }

    @JavascriptInterface
    public void showGps(String param) {
        // The param argument is ignored; the delegate runs the GPS chooser on its own.
        mainBusiness.jumpToGPSChoose();
    }

    @JavascriptInterface
    public void showMap(String data) {
        EnterMapBean enterMapBean = JsonUtil.json2Bean(data, EnterMapBean.class);
        // Unlike showChooseMap, a null bean is not replaced before it is handed to the delegate.
        mainBusiness.jumpToMap(enterMapBean);
    }

    @JavascriptInterface
    public void showStatusBar() {
        mainBusiness.showStatusBar();
    }

    /**
     * 进行app启动计时
     */
    @JavascriptInterface
    public void startAppTiming(String params) {
        Log.e("JavascriptInterface", "startAppTiming" + params);
        // The raw parameters go to the delegate, which keeps the timing state.
        mainBusiness.startAppTiming(params);
    }

    @JavascriptInterface
    public void startDownLoad(String param) {
        mainBusiness.startDownLoad(param);
    }

    @JavascriptInterface
    public void startRecord() {
        Log.i("WebJsInterface", "startRecord");
        //最大限制60秒
        soundRecorder.startRecord(60L, (result, errMsg) -> {
            // The start outcome is reported as {"success": result, "message": errMsg}. putOpt
            // skips nulls, so message is absent when errMsg is null. The recording itself comes
            // later, through onSoundResult after stopRecord.
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.putOpt("success", result);
                resultJson.putOpt("message", errMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callJs("startRecordCallback", resultJson.toString());
        });
    }

    @JavascriptInterface
    public void startRongYunLink(String callContent) {
        try {
            // chatCallCallback gets the same empty payload in every handled case (null model, a
            // missing user, or a call started), so JS cannot tell them apart. An exception sends
            // no reply at all. type 1 starts an audio call and any other type starts a video call.
            ChatCallModel callModel = JsonUtil.json2Bean(callContent, ChatCallModel.class);
            if (callModel == null) {
                callJs("chatCallCallback", "");
                return;
            }

            CallUser localUser = callModel.getLocalUser();
            CallUser remoteUser = callModel.getRemoteUser();

            if (localUser == null || remoteUser == null) {
                callJs("chatCallCallback", "");
                return;
            }

            if (callModel.getType() == 1) {
                IMCallModule.INSTANCE.startPrivateAudioCall(mActivity, localUser, remoteUser);
            } else {
                IMCallModule.INSTANCE.startPrivateVideoCall(mActivity, localUser, remoteUser);
            }
            callJs("chatCallCallback", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void stopRecord() {
        Log.i("WebJsInterface", "stopRecord");
        // Returns at once; the recording reaches JS asynchronously through onSoundResult.
        soundRecorder.stopRecord();
    }

    @JavascriptInterface
    public void toast(String data) {
        // The data string is shown as the toast text unchanged, with no JSON parsing.
        ToastUtil.ToastMessage(mActivity, data);
    }

    @JavascriptInterface
    public void unregisterLifecycleOnStart(String callback) {
        // The removal runs on the UI thread like the add. Registration keeps names unique, so a
        // single remove drops the name completely.
        System.out.println("dispatchOnStartEvent unregisterLifecycleOnStart:" + callback);
        mActivity.runOnUiThread(() -> {
            if (lifecycleOnStartCallbackList.contains(callback)) {
                lifecycleOnStartCallbackList.remove(callback);
            }
        });
    }

    /**
     * 重新加载页面
     */
    @JavascriptInterface
    public void webviewReload(String name) {
        Log.e("webviewReload", "webviewReload-" + name);
        // Only the name argument is forwarded; the delegate decides what reloading means for it.
        mainBusiness.webviewReload(name);
    }

    /**
     * 唤起微信登录
     */
    @JavascriptInterface
    public void wxLogin() {
        mainBusiness.wxLogin();
    }

    public void adjustResize() {

    }

    @JavascriptInterface
    public void getOrderBarInfo() {
        Log.e("getOrderBarInfo", "asdasds");
        NativeBridge.showOrderBar = true;
    }

    @JavascriptInterface
    public void pickImageSingle(String value) {
        try {
            // optString returns "" for a missing type, so missing or unknown types fall through to
            // the choice dialog. Malformed JSON replies "{}" to pickImageSingleCallback.
            JSONObject json = new JSONObject(value);
            //type   1 拍照 2 相册 其他弹出选择框
            String type = json.optString("type");

            switch (type) {
                case "1":
                    AlbumPicker.getInstance().startSingleSelectImage(mActivity, mWebView, PictureSelectMode.CAMERA);
                    break;
                case "2":
                    AlbumPicker.getInstance().startSingleSelectImage(mActivity, mWebView, PictureSelectMode.ALBUM);
                    break;
                default:
                    pickImageSingle();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callJs("pickImageSingleCallback", "{}");
        }
    }

    @JavascriptInterface
    public void startRecord(String value) {
        Log.i("WebJsInterface", "startRecord");
        try {
            // time defaults to 60 when missing, the same limit as the no-argument overload.
            // Malformed JSON immediately sends {"success":false,...}, so JS always gets a
            // startRecordCallback.
            JSONObject json = new JSONObject(value);
            //默认限制60秒
            int time = json.optInt("time", 60);
            soundRecorder.startRecord(time, (result, errMsg) -> {
                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.putOpt("success", result);
                    resultJson.putOpt("message", errMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callJs("startRecordCallback", resultJson.toString());
            });
        } catch (JSONException e) {
            e.printStackTrace();
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.putOpt("success", false);
                resultJson.putOpt("message", "参数异常");
            } catch (JSONException err) {
                err.printStackTrace();
            }
            callJs("startRecordCallback", resultJson.toString());
        }
    }

}
