/*
 * Singleton around the AMap location client. It gets a single high-accuracy fix with address and
 * passes it to a LocationCallback as JSON, and it forwards a map-picker result to the web page
 * through callJs. initLocation must run before startLocation, which needs locationClient and
 * clientOption. The callback field is shared: each startLocation replaces it, and the location
 * listener reports to whichever callback was set last.
 */
package info.myun.ddhy.location;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.tencent.smtt.sdk.WebView;

import info.myun.ddhy.APP;
import info.myun.ddhy.Dto.LocationDto;
import info.myun.ddhy.Web.BaseWebBusiness;
import info.myun.ddhy.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class LocationHelper extends BaseWebBusiness {

    private LocationCallback callback;
    private static final String TAG = "LocationManager";


    private static LocationHelper instance = null;

    private LocationHelper() {
    }

    /**
     * 单例
     */
    public static LocationHelper getInstance() {
        if (null == instance) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the client on the application context. Calling this again replaces the client and
     * options, and startLocation then uses the new ones.
     */
    public void initLocation(){
        //初始化client
        locationClient = new AMapLocationClient(APP.getApplication());
        //设置定位参数
        clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        clientOption.setNeedAddress(true);//设置返回地址信息
        clientOption.setOnceLocation(true);//设置只定位一次
        clientOption.setOnceLocationLatest(true);
    }

    /**
     * 选点结果处理
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data, WebView mWebView) {
        // Stored before the result checks, so it holds the passed WebView even when nothing is
        // sent.
        this.mWebView = mWebView;
        // Only request code 3 with RESULT_OK is handled, and only when the extras hold a PoiItem
        // under its class name. Otherwise no JavaScript call is made.
        if (resultCode == Activity.RESULT_OK) {//如果选点成功了
            // 向前端发送数据
            if (requestCode == 3) {
                Log.e("onActivityResult", "onActivityResult-3");
                if (data != null && data.getExtras() != null && data.getExtras().get(PoiItem.class.getName())!=null ) {
                    PoiItem poiItem = (PoiItem) data.getExtras().get(PoiItem.class.getName());
                    Log.e("onActivityResult", "onActivityResult-3-json=" + JsonUtil.toJson(poiItem));
                    String addressName = data.getStringExtra("addressName");
                    String base64Image = data.getStringExtra("image");

                    Map<String, String> map = new HashMap<>();
                    map.put("base64Image", base64Image);

                    // Numbers become text through + "", so a longitude of 116.4 is sent as
                    // "116.4".
                    map.put("lng", poiItem.getLatLonPoint().getLongitude() + "");
                    map.put("lat", poiItem.getLatLonPoint().getLatitude() + "");
                    map.put("name", poiItem.getTitle() + "");
                    map.put("city", poiItem.getCityName());

                    // 有省份时拼接省市区和标题，省份为空时用传入的地址名拼接标题
                    if (poiItem.getProvinceName().length() > 0) {
                        // For example, province P, city C, district D and title T give PCDT, with
                        // no separators.
                        map.put("address", poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getTitle());
                    } else {
                        map.put("address", addressName + poiItem.getTitle());
                    }

                    // The map goes to callJs as one JSON string, with the name
                    // showChooseMapCallback.
                    callJs("showChooseMapCallback", JsonUtil.toJson(map));
                }

            }

        }
    }


    //声明定位回调监听器
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null location produces no callback at all.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //解析amapLocation获取相应内容。
                    LocationDto dto = new LocationDto();
                    dto.setLng(amapLocation.getLongitude());
                    dto.setLat(amapLocation.getLatitude());
                    dto.setProvince(amapLocation.getProvince());
                    dto.setCity(amapLocation.getCity());
                    dto.setDistrict(amapLocation.getDistrict());
                    dto.setDesc(amapLocation.getDescription());
                    dto.setAdCode(amapLocation.getAdCode());
                    dto.setCityCode(amapLocation.getCityCode());
                    callback.onSuccess(JsonUtil.toJson(dto));
                } else {
                    //从缓存里拿一份
                    AMapLocation bestLocation = locationClient.getLastKnownLocation();
                    // Only when no last known location exists does onFailure fire, with the failed
                    // fix's code and message.
                    if (bestLocation != null) {
                        System.out.println("缓存定位");
                        LocationDto dto = new LocationDto();
                        dto.setLng(bestLocation.getLongitude());
                        dto.setLat(bestLocation.getLatitude());
                        dto.setProvince(bestLocation.getProvince());
                        dto.setCity(bestLocation.getCity());
                        dto.setDistrict(bestLocation.getDistrict());
                        dto.setDesc(bestLocation.getDescription());
                        dto.setAdCode(bestLocation.getAdCode());
                        dto.setCityCode(bestLocation.getCityCode());
                        callback.onSuccess(JsonUtil.toJson(dto));
                    } else {
                        callback.onFailure(amapLocation.getErrorCode(), amapLocation.getErrorInfo());
                    }
                }
            }
        }
    };
    /**
     * The listener reads this field when a fix arrives, not when the listener is built, so its
     * later declaration does not matter.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption clientOption = null;


    //开始定位
    public void startLocation(FragmentActivity context, LocationCallback callback) {
        // Option and listener are applied on every start, so a change to clientOption after
        // initLocation takes effect here.
        this.callback = callback;
        locationClient.setLocationOption(clientOption);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }


}
