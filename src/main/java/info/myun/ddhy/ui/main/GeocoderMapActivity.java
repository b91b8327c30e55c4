/*
 * Lets the user pick a place on an AMap 2D map and returns it to the caller. It starts from
 * coordinates passed in an EnterMapChooseBean, or from the device location when that latitude is
 * zero, reverse-geocodes the point and lists the nearby POIs. Dragging the map reverse-geocodes
 * the new center, and a keyword search replaces the list with POI search results. The
 * needgeoCoderSearch flag decides whether a camera stop starts a new lookup: a touch release sets
 * it, while a list pick, a keyword search or a started lookup clears it. Sending takes a map
 * screenshot and finishes with the chosen PoiItem, the address text and the screenshot as a Base64
 * JPEG.
 */
package info.myun.ddhy.ui.main;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import info.myun.ddhy.Bean.EnterMapChooseBean;
import info.myun.ddhy.Dto.LocationDto;
import info.myun.ddhy.R;
import info.myun.ddhy.location.LocationCallback;
import info.myun.ddhy.location.LocationHelper;
import info.myun.ddhy.util.JsonUtil;
import info.myun.ddhy.util.MapUtil;
import info.myun.ddhy.ui.view.adapter.PoiAdapter;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;

public class GeocoderMapActivity extends BaseActivity
        implements PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener
        ,View.OnClickListener {



    /**
     * Obtained once from mapView in init(); it stays null until then, which is how init() tells
     * its first call.
     */
    private AMap aMap;
    private MapView mapView;

    /**
     * Blue marker added only in init(); every later aMap.clear() removes it, and nothing in this
     * class adds it back.
     */
    private Marker geoMarker;
    /**
     * Red marker for the picked point. aMap.clear() removes every overlay, so each clear here is
     * followed by initRegeoMarker() to put a fresh marker in this field.
     */
    private Marker regeoMarker;

    private ProgressDialog progDialog = null;// 搜索时进度条
    /**
     * Set only by a successful reverse geocode and returned to the caller; it stays null if no
     * lookup has succeeded.
     */
    private String addressName;


    private PoiAdapter listViewAdapter;

    private PoiSearch poiSearch;
    /**
     * Nothing in this class changes this from 0, so only the first page of up to 100 results is
     * requested.
     */
    private int currentPage = 0;// 当前页面，从0开始计数
    private PoiResult poiResult; // poi返回的结果
    /**
     * Latest POI query, kept so onPoiSearched can drop results that belong to an older search.
     */
    private PoiSearch.Query query;

    /**
     * Current picked point. init() and the location callback change it in place, while the map
     * center, a list pick and the first POI of a result replace it.
     */
    private LatLonPoint latLonPoint = new LatLonPoint(39.90865, 116.39751);
    private GeocodeSearch geocoderSearch;

    /**
     * Gate for getAddress(): true lets one reverse geocode start, after which getAddress() clears
     * it again.
     */
    private boolean needgeoCoderSearch;
    private boolean returndirectry = true;
    private EnterMapChooseBean enterMapChooseBean;


    private AMap.OnCameraChangeListener mapChangedListener = new AMap.OnCameraChangeListener() {

        @Override
        public void onCameraChangeFinish(CameraPosition position) {
            // A lookup starts only when the center moved beyond the tolerance in
            // checkDifferentPoint(). A camera that stops on the current point, such as after a
            // result moved it there, starts none, and getAddress() still checks its own flag.
            LatLng centerPoint = getMapCenterPoint();
            if (checkDifferentPoint(centerPoint)) {
                latLonPoint = new LatLonPoint(centerPoint.latitude, centerPoint.longitude);
                getAddress(latLonPoint);
            }
        }

        @Override
        public void onCameraChange(CameraPosition position) {
            // Clears all overlays on every camera step and re-adds the red marker at the camera
            // target, so the marker follows the map while it moves.
            aMap.clear();
            initRegeoMarker();
            regeoMarker.setPosition(position.target);
        }
    };

    /**
     * Compares in millionths of a degree with a tolerance of 10 on each axis. Latitude 39.908650
     * against 39.908662 gives a difference of 12, which is over 10, so the points differ; 10 or
     * less on both axes counts as the same point.
     */
    private boolean checkDifferentPoint(LatLng centerPoint) {
        boolean diff = false;
        if (Math.abs(latLonPoint.getLatitude() * 1000000 - centerPoint.latitude * 1000000) > 10) {
            diff = true;
        }
        if (Math.abs(latLonPoint.getLongitude() * 1000000 - centerPoint.longitude * 1000000) > 10) {
            diff = true;
        }
        return diff;
    }

    private EditText etSearch;
    private TextView btn_search;
    private ListView gencoder_list;

    /**
     * Does nothing unless a row is chosen (index not -1) and its item is non-null. It moves the
     * marker and camera to that item, then sets the result and finishes inside the screenshot
     * callback, so the activity closes only once the screenshot arrives.
     */
    private void finishAndWithResult(){
        int chooseIndex = listViewAdapter.getChooseIndex();
        if(chooseIndex == -1){
            return;
        }
        final PoiItem item = (PoiItem) listViewAdapter
                .getItem(chooseIndex);
        if (item == null){
            return;
        }
        latLonPoint = item.getLatLonPoint();
        aMap.clear();
        initRegeoMarker();
        regeoMarker.setTitle(item.getTitle());
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                MapUtil.convertToLatLng(latLonPoint),15));
        regeoMarker.setPosition(MapUtil
                .convertToLatLng(latLonPoint));
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {

                // Halves both sides, so 1080 by 1920 becomes 540 by 960, then encodes as JPEG at
                // quality 30, which shrinks the Base64 string put in the result.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,bitmap.getWidth()/2,bitmap.getHeight()/2,true);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                byte[] imageBytes = baos.toByteArray();
                String encodeToString = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Result keys: the PoiItem class name for the item, "addressName" and "image" for
                // the two strings.
                bundle.putParcelable(PoiItem.class.getName(),item);
                bundle.putString("addressName",addressName); //字符串
                bundle.putString("image",encodeToString); //字符串
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);

                finish();
            }
        });
    }

    private void hideInput(){
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }

    }

    /**
     * Must run after mapView.onCreate(). Map setup happens only on the first call, while the
     * dialog, the geocoder and the start lookup are set up on every call. onCreate() shows the
     * dialog made here, and geocoderSearch must exist before the getAddress() calls below.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();

            // A positive radius locks panning to the start point, and getAddress() uses the same
            // radius for its lookup.
            if (enterMapChooseBean.getRadius()>0){
                aMap.getUiSettings().setScrollGesturesEnabled(false);
            }else{
                aMap.getUiSettings().setScrollGesturesEnabled(true);
            }

            geoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
            initRegeoMarker();
            aMap.setOnCameraChangeListener(mapChangedListener);
            aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent motionEvent) {
                    // Only a finger release sets the flag again, so the camera stop after a user
                    // drag reverse-geocodes the new center.
                    if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                        needgeoCoderSearch = true;
                    }
                }
            });
        }
        progDialog = new ProgressDialog(this);
        //初始化地址搜索组件
        geocoderSearch = new GeocodeSearch(this);
        //设置监听
        geocoderSearch.setOnGeocodeSearchListener(this);

        // A latitude of zero means no start point was given, so the device is located instead.
        // getLat() and getLng() must be numeric strings, or parseDouble throws.
        if(Double.parseDouble(enterMapChooseBean.getLat())!=0){

            latLonPoint.setLatitude(Double.parseDouble(enterMapChooseBean.getLat()));
            latLonPoint.setLongitude(Double.parseDouble(enterMapChooseBean.getLng()));
            getAddress(latLonPoint);

        }else{
            LocationHelper.getInstance().startLocation(this, new LocationCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    // On failure the lookup still runs, at 0,0.
                    latLonPoint.setLatitude(0);
                    latLonPoint.setLongitude(0);
                    getAddress(latLonPoint);
                }

                @Override
                public void onSuccess(String content) {
                    // content is JSON, parsed into LocationDto for its latitude and longitude.
                    LocationDto dto = JsonUtil.json2Bean(content,LocationDto.class);
                    latLonPoint.setLatitude(dto.getLat());
                    latLonPoint.setLongitude(dto.getLng());
                    getAddress(latLonPoint);
                }
            });
        }



    }

    /**
     * Adds a new red marker and overwrites regeoMarker. Callers run it right after aMap.clear() or
     * on the first setup, so only one red marker is on the map.
     */
    private void initRegeoMarker(){
        regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
    }

    /**
     * 移动镜头到选中的位置
     */
    private void moveCameraToChoosePoint() {

        // Same guards as finishAndWithResult(): no chosen row or a null item leaves the map
        // unchanged. The camera animates to zoom 15, while the marker is placed at once.
        int chooseIndex = listViewAdapter.getChooseIndex();
        if(chooseIndex == -1){
            return;
        }
        final PoiItem item = (PoiItem) listViewAdapter
                .getItem(chooseIndex);
        if (item == null){
            return;
        }
        latLonPoint = item.getLatLonPoint();
        aMap.clear();
        initRegeoMarker();
        regeoMarker.setTitle(item.getTitle());
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                MapUtil.convertToLatLng(latLonPoint),15));
        regeoMarker.setPosition(MapUtil
                .convertToLatLng(latLonPoint));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geocoder_map);
        // The launching intent must carry an EnterMapChooseBean under its class name. Its radius
        // and start coordinates drive init().
        enterMapChooseBean = (EnterMapChooseBean) getIntent().getExtras().get(EnterMapChooseBean.class.getName());

        mapView =  findViewById(R.id.mapView);
        ImageButton backImageButton = findViewById(R.id.basic_map_icon_back);
        etSearch = findViewById(R.id.input_edittext);
        gencoder_list = findViewById(R.id.gencoder_list);
        btn_search = findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        Button btnSend = findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAndWithResult();
            }
        });
        backImageButton.setOnClickListener(this);
        listViewAdapter = new PoiAdapter(this);
        gencoder_list.setAdapter(listViewAdapter);
        // Forwarded before init(), which calls mapView.getMap().
        mapView.onCreate(savedInstanceState);



        // Set before init() so the first getAddress() call, for the start point, is let through.
        needgeoCoderSearch = true;
        gencoder_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listViewAdapter.getItem(position) instanceof PoiItem) {
                    // Clearing the flag keeps the camera move to the picked row from starting a
                    // lookup that would replace the list.
                    needgeoCoderSearch = false;
                    listViewAdapter.setChoose(position);
                    listViewAdapter.notifyDataSetChanged();
                    moveCameraToChoosePoint();
                }
            }
        });
        init();
        // init() has already created progDialog. The dialog stays up until a search callback
        // dismisses it.
        showDialog();

        statusBarColor();
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        // 取消全屏
        WindowManager.LayoutParams lp =  getWindow().getAttributes();
        // Clears the fullscreen flag so the status bar shows, styled by statusBarColor().
        lp.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle step is forwarded to mapView so the map view follows the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so no dialog is left showing once the activity is gone.
        dismissDialog();
        mapView.onDestroy();
    }

    /**
     * 显示进度条对话框
     */
    public void showDialog() {
        // The same dialog is reconfigured and shown for every search. setCancelable(true) lets the
        // user close it with back.
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在获取地址");
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    public void dismissDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * POI关键字搜索
     */
    public void getLatlon(final String name, String city) {

        hideInput();

        showDialog();
        // Keyword query with no type filter and up to 100 results on page 0. Results arrive in
        // onPoiSearched.
        query = new PoiSearch.Query(name, "", city);
        query.setPageSize(100);
        query.setPageNum(currentPage);
        query.setCityLimit(true);

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(LatLonPoint latLonPoint) {
        // Returns without a lookup unless the flag is set, and clears it before querying, so the
        // camera move made by the result handler cannot start another lookup.
        if(!needgeoCoderSearch){
            return;
        }
        needgeoCoderSearch = false;
        showDialog();

        // The lookup radius is the bean's radius when positive, otherwise 200.
        if (enterMapChooseBean.getRadius()>0){
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, enterMapChooseBean.getRadius(), GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        }else{
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        }

    }

    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {


        // The dialog is dismissed for every code, but only 1000 updates the map. Any other code
        // leaves the map and list as they were.
        dismissDialog();
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = result.getRegeocodeAddress().getFormatAddress();

                // Overwrites the formatted address read just above, so addressName ends as
                // province, city and district joined with no separator.
                addressName = result.getRegeocodeAddress().getProvince()+result.getRegeocodeAddress().getCity()+result.getRegeocodeAddress().getDistrict();

                Log.e("addressName","addressName="+addressName);
                aMap.clear();
                initRegeoMarker();
                // With POIs, the first one becomes the picked point and the list is rebuilt from
                // all of them, each stamped with the result's city name and code. Without POIs,
                // the list is kept and the camera goes to the queried point.
                if (result.getRegeocodeAddress().getPois().size() > 0) {
                    latLonPoint = result.getRegeocodeAddress().getPois().get(0).getLatLonPoint();
                    regeoMarker.setTitle(result.getRegeocodeAddress().getPois().get(0).getTitle());
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            MapUtil.convertToLatLng(latLonPoint),15));
                    listViewAdapter.clear();
                    for (final PoiItem item : result.getRegeocodeAddress().getPois()) {
                        item.setCityName(result.getRegeocodeAddress().getCity());
                        item.setCityCode(result.getRegeocodeAddress().getCityCode());
                        listViewAdapter.add(item);
                    }
                    listViewAdapter.notifyDataSetChanged();
                } else {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            MapUtil.convertToLatLng(latLonPoint),15));
                }
                regeoMarker.setPosition(MapUtil
                        .convertToLatLng(latLonPoint));

            } else {
                Toast.makeText(GeocoderMapActivity.this, "没有相关信息！", Toast.LENGTH_SHORT).show();
            }
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.basic_map_icon_back:
                finish();
                break;

            case R.id.btn_search:
                String input = etSearch.getText().toString().trim();
                if (input.length() > 0){
                    // Cleared before searching so the camera move made by the result starts no
                    // reverse geocode.
                    needgeoCoderSearch = false;
                    returndirectry = false;
                    getLatlon(etSearch.getText().toString().trim(), "");
                    // The box is emptied only after the query has been sent with its trimmed text.
                    etSearch.setText("");
                }else{
                    Toast.makeText(GeocoderMapActivity.this,"请先输入搜索内容！", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }



    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        dismissDialog();// 隐藏对话框
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Results for any query other than the latest are dropped, after the dialog is
                // already dismissed.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;

                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有热词搜索建议
                    // An empty result shows the same no-information toast whether or not city
                    // suggestions came back.
                    if (poiItems != null && poiItems.size() > 0) {
                        aMap.clear();
                        initRegeoMarker();



                        if(poiItems.size()>0){
                            latLonPoint = poiItems.get(0).getLatLonPoint();
                            regeoMarker.setTitle(poiItems.get(0).getTitle());
                            // Jumps without animation, unlike the reverse-geocode path.
                            // latLonPoint becomes the first POI, and the list is replaced by this
                            // page.
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                    MapUtil.convertToLatLng(latLonPoint), 15));
                            listViewAdapter.clear();
                            for (final PoiItem item : poiItems) {
                                listViewAdapter.add(item);
                            }
                            listViewAdapter.notifyDataSetChanged();
                        }
                        regeoMarker.setPosition(MapUtil.convertToLatLng(latLonPoint));


                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        Toast.makeText(GeocoderMapActivity.this, "没有相关信息！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(GeocoderMapActivity.this, "没有相关信息！", Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                Toast.makeText(GeocoderMapActivity.this, "没有相关信息！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }


    /**
     * Adds half the map view's width and height to its position in its parent, then converts that
     * screen point through the map projection. For example, getX 0, getY 200 and a 1080 by 1600
     * view give the point 540, 1000.
     */
    public LatLng getMapCenterPoint() {
        int left = mapView.getLeft();
        int top = mapView.getTop();
        int right = mapView.getRight();
        int bottom = mapView.getBottom();
        int x = (int)(mapView.getX() + (right - left) / 2);
        int y = (int)(mapView.getY() + (bottom - top) / 2);
        Point centerPoint = new Point(x,y);
        return aMap.getProjection().fromScreenLocation(centerPoint);
    }

    private void statusBarColor() {
        // 状态栏文字颜色设为深色

        if (Build.VERSION.SDK_INT >= 23) {
            // From API 23 the status bar icons and text are drawn dark, to show on the white
            // background.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }


        if (Build.VERSION.SDK_INT >= 24) {
            try {
                // From API 24 a hidden DecorView field is set by reflection to make the status bar
                // background transparent. Any exception is caught and ignored, leaving the default
                // color.
                @SuppressLint("PrivateApi") Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
            } catch (Exception e) {
            }
        }
    }

}
