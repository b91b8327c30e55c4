/*
 * Bridges a web page to the QR scanner. doScan records the caller's scan type and opens
 * CaptureActivity for a result, or asks for camera permission when the camera can't be used. The
 * hosting activity must forward its onActivityResult here together with its WebView. When the
 * result code equals SCAN_RESULT_CODE, the scanned text and kind are read from the extras and sent
 * to the page's getQRCodeCallback through callJs. One shared instance holds scanType, so each
 * doScan replaces the type of any earlier pending scan.
 */
package info.myun.ddhy.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.activity.CaptureActivity;
import com.tencent.smtt.sdk.WebView;

import info.myun.ddhy.Web.BaseWebBusiness;
import info.myun.ddhy.util.CameraHelper;
import info.myun.ddhy.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class QrScanBridge extends BaseWebBusiness {
    private final static int SCAN_REQUEST_CODE = 0x3086;
    /**
     * Only this result code is acted on; onActivityResult does not check requestCode.
     */
    private final static int SCAN_RESULT_CODE = 0xa1;
    private String scanType = "";
    private static QrScanBridge instance;
    private QrScanBridge() {
    }
    private MainActivity mainActivity;
    public static QrScanBridge getInstance() {
        if (instance == null) {
            synchronized (QrScanBridge.class) {
                if (instance == null) {
                    instance = new QrScanBridge();
                }
            }
        }
        return instance;
    }
    public void doScan(String _scanType, Activity context) {
        this.scanType = _scanType;
        try {
            context.runOnUiThread(() -> {
                if (CameraHelper.isCameraCanUse()) {
                    Intent intent = new Intent(context, CaptureActivity.class);
                    context.startActivityForResult(intent, SCAN_REQUEST_CODE);

                } else {
                    // Runtime permission requests exist only from API 23; on older versions only
                    // the toast is shown. Request code 100 is distinct from SCAN_REQUEST_CODE.
                    if (Build.VERSION.SDK_INT >= 23) {
                        //申请权限
                        context.requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                    }
                    Toast.makeText(context, "请打开此应用的摄像头权限！", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception ignored) {
        }
    }
    public MainActivity getMainActivity() throws Exception {
        if (mainActivity == null) {
            // Thrown when setMainActivity has not been called or was given null.
            throw new Exception("mainActivity为null");
        }
        return mainActivity;
    }
    public void getQRCodeCallback(String qr_scan_result, String type_scan_result) {
        Map map = new HashMap();
        // "type" carries the value saved by doScan, while "scanType" carries the kind reported by
        // the scanner, so the two keys are easy to mix up.
        map.put("type", scanType);
        map.put("code", qr_scan_result);
        map.put("scanType", type_scan_result);
        callJs("getQRCodeCallback", JsonUtil.toJson(map));
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data, WebView mWebView) {
        // The WebView is stored on every call, even for results that are ignored, so the most
        // recently forwarded one is kept.
        this.mWebView = mWebView;
        if (resultCode == SCAN_RESULT_CODE) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("qr_scan_result");
            String type_scan_result = bundle.getString("type_scan_result");
            getQRCodeCallback(scanResult, type_scan_result);
        }
    }
    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
