/*
 * Lets the user pick a place on a 2D map and returns it to the caller, together with a small map
 * snapshot. The starting point comes from the "lat"/"lng" extras or from a one-shot device
 * location, and is reverse-geocoded into a list of nearby POIs. Users can also drag the map, type
 * a keyword for a POI search, or tap a list row. Map, list and marker all follow the shared
 * `latLonPoint`. The `needgeoCoderSearch` flag decides whether the next camera move may start a
 * new reverse-geocode lookup.
 */
package info.myun.module.amap.geocode

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch

import info.myun.ddhy.ui.view.adapter.PoiAdapter
import info.myun.module.amap.R

import java.io.ByteArrayOutputStream

class GeocodeMapActivity : AppCompatActivity(), PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener {

    /**
     * Search range passed to reverse geocoding. It comes from the "radius" extra; 0 or less makes
     * `getAddress` use 200 instead.
     */
    private var radius: Int = 0
    /**
     * Coordinates from the caller's intent. A latitude of 0.0 is read as "none given" and makes
     * `init` fall back to device location.
     */
    private var lat: Double = 0.0;
    private var lng: Double = 0.0;
    private val mLocationClient by lazy { AMapLocationClient(application) }
    private val mLocationClientOption= AMapLocationClientOption()
    private var progDialog: ProgressDialog? = null
    private val mapView: MapView by lazy { findViewById<MapView>(R.id.mapView) }
    private var geocoderSearch: GeocodeSearch? = null
    private var addressName: String? = null
    /**
     * Point the map, marker and list currently centre on. It is replaced by each location fix,
     * camera move, search result or list choice, and `checkDifferentPoint` compares new camera
     * targets against it.
     */
    private var latLonPoint = LatLonPoint(39.90865, 116.39751)
    private var regeoMarker: Marker?=null
    /**
     * Gate for `getAddress`: a lookup runs only while this is true, and each lookup clears it.
     * Touch release, a finished POI search and a granted permission set it again. Keyword search
     * and list taps clear it, so camera moves they cause don't start a new lookup.
     */
    private var needgeoCoderSearch: Boolean = false

    private var poiSearch: PoiSearch? = null
    /**
     * Last POI query sent. `onPoiSearched` compares against it so it can ignore results of older
     * queries.
     */
    private var query: PoiSearch.Query? = null

    private var poiResult: PoiResult? = null // poi返回的结果
    private var returnDirectry = true

    private lateinit var listViewAdapter: PoiAdapter
    private lateinit var aMap: AMap
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    /**
     * 方法必须重写
     */
    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    /**
     * 方法必须重写
     */
    override fun onPause() {
        super.onPause()
        mapView.onPause()

    }

    /**
     * 方法必须重写
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    /**
     * 方法必须重写
     */
    override fun onDestroy() {
        // Dismisses the progress dialog and releases the location client before the map view is
        // destroyed. This keeps late callbacks from touching a dialog that has already gone.
        super.onDestroy()
        dismissDialog()
        mLocationClient.onDestroy()
        mapView.onDestroy()
    }

    /**
     * Must run after `aMap` is assigned in `onCreate`. It creates the dialog and geocoder that
     * `showDialog` and `getAddress` depend on.
     */
    private fun init() {
        progDialog = ProgressDialog(this)
        geocoderSearch = GeocodeSearch(this)
        geocoderSearch!!.setOnGeocodeSearchListener(this)
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {
                // Keeps the marker pinned to the screen centre while the map is dragged.
                regeoMarker?.setPosition(cameraPosition.target)
            }
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                val target = cameraPosition.target
                // Only a real move triggers a lookup, and `getAddress` still does nothing unless
                // `needgeoCoderSearch` is set.
                if (checkDifferentPoint(target)) {
                    latLonPoint = LatLonPoint(target.latitude, target.longitude)
                    // 开始移动地图，获取新位置点
                    getAddress(latLonPoint)
                }
            }
        })
        // A finger lift marks the next camera stop as user-driven, so it may reverse-geocode.
        aMap.setOnMapTouchListener {
            if (it.action == MotionEvent.ACTION_UP) {
                needgeoCoderSearch = true
            }
        }
        // Intent coordinates win; only latitude is checked, so a caller passing lat 0.0 gets
        // device location instead.
        if (lat!=0.0){
            latLonPoint.latitude =  lat
            latLonPoint.longitude= lng
            getAddress(latLonPoint)
        }else{
            // The cached fix only positions the camera early; the geocoding happens after the
            // fresh one-shot fix below arrives.
            val lastKnownLocation = mLocationClient.lastKnownLocation
            if (null != lastKnownLocation) {
                val latLonPoint = LatLonPoint(lastKnownLocation.latitude, lastKnownLocation.longitude)
                initMoveCamera(latLonPoint);
            }
            mLocationClientOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            mLocationClientOption.setNeedAddress(true)
            mLocationClientOption.setOnceLocation(true)
            mLocationClient.setLocationOption(mLocationClientOption)
            mLocationClient.setLocationListener {
                // Error code 0 is a successful fix. On failure it falls back to the last known
                // location, and failing that to (0, 0), so `getAddress` is always attempted.
                if (it.errorCode ==0){
                   latLonPoint =  LatLonPoint(0.0,0.0).apply {
                        longitude = it.longitude
                        latitude = it.latitude
                    }
                    getAddress(latLonPoint)
                }else{
                    if (null != mLocationClient.lastKnownLocation) {
                        latLonPoint = LatLonPoint(0.0,0.0).apply {
                            longitude = mLocationClient.lastKnownLocation.longitude
                            latitude = mLocationClient.lastKnownLocation.latitude
                        }
                        getAddress(latLonPoint)
                    }else{
                        latLonPoint = LatLonPoint(0.0,0.0)
                        getAddress(latLonPoint)
                    }
                }
            }
            mLocationClient.startLocation()
        }
    }
    /**
     * Does nothing until a list row is chosen (index -1). Otherwise it recentres on the chosen POI
     * and returns the result asynchronously from the screenshot callback.
     */
    private fun finishAndWithResult() {
        val item =
            listViewAdapter.getChooseIndex()
        if (item == -1) {
            return
        }
        val poi = listViewAdapter.getItem(item) as PoiItem
        latLonPoint = poi.getLatLonPoint()
        aMap.clear()
        initRegeoMarker()
        regeoMarker!!.setTitle(poi.getTitle())
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(convertToLatLng(latLonPoint), 15f))
        regeoMarker!!.setPosition(convertToLatLng(latLonPoint))
        aMap.getMapScreenShot { screenShot ->
            val bitmap = Bitmap.createScaledBitmap(screenShot, screenShot.width / 2, screenShot.height / 2, true)
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos)
            val bytes = baos.toByteArray()
            val image = Base64.encodeToString(bytes, Base64.DEFAULT)
            val intent = Intent()
            val latlngbundle = Bundle()
            // Result extras: the chosen PoiItem under its class name, the last reverse-geocoded
            // "addressName", and the Base64 JPEG under "image".
            latlngbundle.putParcelable(PoiItem::class.java.name, poi)
            latlngbundle.putString("addressName", addressName)
            latlngbundle.putString("image", image)
            intent.putExtras(latlngbundle)
            setResult(RESULT_OK, intent)
            finish()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered during onCreate, since the Activity Result API requires registration before
        // the activity starts.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                // 授权后重新定位（授权前的定位已失败）
                if (granted && lat == 0.0) {
                    // Retries location only when no intent coordinates were given. The flag is set
                    // so the new fix is geocoded.
                    needgeoCoderSearch = true
                    mLocationClient.startLocation()
                }
            }
        //设置白色状态栏，取消全屏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.setStatusBarColor(Color.WHITE)
        val decor = window.decorView
        decor.setBackgroundColor(Color.WHITE)
        val params = window.attributes
        // Clears just the fullscreen bit, leaving other window flags as they are.
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
        window.attributes = params
        setContentView(R.layout.activity_geocoder_map)
        lat = intent.extras?.getDouble("lat",0.0)?:0.0
        lng = intent.extras?.getDouble("lng",0.0)?:0.0
        radius = intent.extras?.getInt("radius",0)?:0

        val back = findViewById<ImageButton>(R.id.basic_map_icon_back)
        val editText = findViewById<EditText>(R.id.input_edittext)
        val button = findViewById<Button>(R.id.btn_send)
        val textView = findViewById<TextView>(R.id.btn_search)
        val listView = findViewById<ListView>(R.id.gencoder_list)
        listViewAdapter = PoiAdapter(this) //创建适配器
        listView.adapter = listViewAdapter
        textView.setOnClickListener{
            // `trim { it <= ' ' }` strips spaces and control characters, so whitespace-only input
            // shows the toast.
            if (editText.text.toString().trim { it <= ' ' }.isNotEmpty()) {
                // Clears the gate so the camera move caused by the search result doesn't also
                // start a reverse-geocode.
                needgeoCoderSearch = false
                returnDirectry = false
                getLatlon(editText.text.toString().trim { it <= ' ' }, "")
                editText.setText("")
            } else {
                Toast.makeText(this, "请先输入搜索内容！", Toast.LENGTH_SHORT).show()
            }
        }
        button.setOnClickListener { finishAndWithResult() }
        back.setOnClickListener { finish() }
        //必须要写
        mapView.onCreate(savedInstanceState)
        needgeoCoderSearch = true
        aMap = mapView.map
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val item = listViewAdapter.getItem(position)
                if (item is PoiItem) {
                    // A list tap moves the camera but must keep the current list instead of
                    // replacing it with a new lookup.
                    needgeoCoderSearch = false
                    listViewAdapter.setChoose(position)
                    listViewAdapter.notifyDataSetChanged()
                    moveCameraToChoosePoint()
                }
            }
        init()
        // The dialog stays up until the first search callback dismisses it.
        showDialog()
        permissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION")
    }

    override fun onPoiSearched(result: PoiResult, rCode: Int) {
        dismissDialog()
        // 1000 is the code treated as success. Any other code just re-enables lookups, with no
        // message.
        if (rCode == 1000) {
            if (result.query!= null) { // 搜索poi的结果
                // Results from an older query are ignored, so a slow reply can't overwrite a newer
                // list.
                if (result.query == query) { // 是否是同一条
                    poiResult = result
                    val poiItems = poiResult!!.pois // 取得第一页的poiitem数据，页数从数字0开始
                    val suggestionCities = poiResult!!.searchSuggestionCitys // 如果搜索关键字明显为行政区划，则返回城市列表
                    if (poiItems != null) {
                        if (poiItems.size > 0) {
                            aMap.clear()
                            initRegeoMarker()
                            if (poiItems.size > 0) {
                                // The first POI becomes the marker position, and the whole page
                                // replaces the list contents.
                                latLonPoint = poiItems[0].latLonPoint //获取经纬度
                                regeoMarker!!.setTitle(poiItems[0].title) //更新Mark
                                aMap.moveCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                        convertToLatLng(
                                            latLonPoint
                                        ), 15f
                                    )
                                )
                                listViewAdapter.clear()
                                for (poiItem in poiItems) {
                                    listViewAdapter.add(poiItem) // 将搜索结果添加到listView列表显示
                                }
                                listViewAdapter.notifyDataSetChanged()
                            }
                            regeoMarker!!.setPosition(convertToLatLng(latLonPoint))
                        } else {
                            Toast.makeText(this, "没有相关信息！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "没有相关信息！", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "没有相关信息！", Toast.LENGTH_SHORT).show();
            }
        }
        // Re-enabled whatever the outcome, so the next user drag reverse-geocodes again.
        needgeoCoderSearch = true
    }

    override fun onGeocodeSearched(result: GeocodeResult, rCode: Int) {
        
    }

    override fun onRegeocodeSearched(result: RegeocodeResult, rCode: Int) {
        dismissDialog()
        if (rCode == 1000) {
            // A null `formatAddress` counts as no result and shows the "no information" toast.
            if (result?.regeocodeAddress != null && result.regeocodeAddress.formatAddress != null) {
                addressName = result.regeocodeAddress.formatAddress
                // The stored name is the province, city and district joined with no separator, for
                // example "AB" + "C" + "D" gives "ABCD".
                addressName = result.regeocodeAddress.province + result.regeocodeAddress.city + result.regeocodeAddress.district
                Log.e("addressName", "addressName=$addressName")
                // Clearing the map also removes the old marker, so a fresh one is added right
                // after.
                aMap.clear()
                initRegeoMarker()
                if (result.regeocodeAddress.pois.size > 0) {
                    // The marker and camera jump to the nearest listed POI rather than staying on
                    // the queried point.
                    latLonPoint = result.regeocodeAddress.pois[0].latLonPoint
                    regeoMarker!!.setTitle(result.regeocodeAddress.pois[0].title) //更新Mark
                    aMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            convertToLatLng(
                                latLonPoint
                            ), 15f
                        )
                    )
                    listViewAdapter.clear()
                    for (poiItem in result.regeocodeAddress.pois) {
                        // Copies the city name and code from the address onto each POI, so
                        // returned items carry them.
                        poiItem.cityName = result.regeocodeAddress.city
                        poiItem.cityCode = result.regeocodeAddress.cityCode
                        listViewAdapter.add(poiItem) // 将搜索结果添加到listView列表显示
                    }
                    listViewAdapter.notifyDataSetChanged()
                } else {
                    // Without POIs the camera stays on the queried point and the list keeps its
                    // previous rows.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(convertToLatLng(latLonPoint), 15f))
                }
                regeoMarker!!.setPosition(convertToLatLng(latLonPoint))
            } else {
                Toast.makeText(this, "没有相关信息！", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Runs only when the gate is open, and closes it at once. Repeated camera stops therefore
     * start at most one lookup until the gate is reopened. The result arrives in
     * `onRegeocodeSearched`.
     */
    fun getAddress(latLonPoint: LatLonPoint?) {
        if (needgeoCoderSearch) {
            needgeoCoderSearch = false
            showDialog()
            val query: RegeocodeQuery?
            if (radius > 0) {
                query = RegeocodeQuery(
                    latLonPoint,
                    radius.toFloat(),
                    "autonavi"
                ) //参数1 , 参数2 就是搜索范围


                // "all" extensions ask for POIs along with the address; the POI list filling
                // depends on them.
                query!!.setExtensions("all")
                geocoderSearch?.getFromLocationAsyn(query)
            } else {
                query = RegeocodeQuery(
                    latLonPoint,
                    200f,
                    "autonavi"
                )
                query!!.setExtensions("all")
                geocoderSearch?.getFromLocationAsyn(query)
            }
        }
    }

    /**
     * Starts a keyword POI search over the first page of up to 100 items, limited to `city`.
     * Results arrive in `onPoiSearched`.
     */
    fun getLatlon(key: String?, city: String?) {
        hideInput()
        showDialog()
        query = PoiSearch.Query(key, "", city)
        query!!.setPageSize(100)
        query!!.setPageNum(0)
        query!!.setCityLimit(true)
        poiSearch = PoiSearch(this, query)
        poiSearch!!.setOnPoiSearchListener(this)
        poiSearch!!.searchPOIAsyn()
    }

    fun dismissDialog() {
        // Safe before `init`: without a dialog this does nothing.
        if (progDialog != null) {
            progDialog!!.dismiss()
        }
    }

    fun showDialog() {
        // Before `init` creates the dialog every call is skipped, so nothing is shown.
        progDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progDialog?.setIndeterminate(false)
        progDialog?.setCancelable(true)
        progDialog?.setMessage("正在获取地址")
        progDialog?.show()
    }

    private fun hideInput() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val v = getCurrentFocus()
        // Hides the keyboard only if some view has focus to supply a window token.
        if (imm.isActive && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0)
        }
    }

    /**
     * 初始化Marker标记， 拖动地图位置，显示地址Marker
     */
    private fun initRegeoMarker() {
        // Centre-anchored default marker with hue 0. Callers re-create it after each
        // `aMap.clear()` and then set title and position.
        regeoMarker = aMap.addMarker(
            MarkerOptions().anchor(0.5f, 0.5f).icon(
                BitmapDescriptorFactory.defaultMarker(
                    0.0f
                )
            )
        );
    }

    /**
     * 点击其他的poi的点，移动地理标记
     */
    private fun moveCameraToChoosePoint() {
        // Same recentring as `finishAndWithResult` but without returning, so the user can still
        // change the choice.
        val item =
            listViewAdapter.getChooseIndex()
        if (item == -1) {
            return
        }
        val poi =
            listViewAdapter.getItem(item) as PoiItem
        latLonPoint = poi.latLonPoint
        aMap.clear()
        initRegeoMarker()
        regeoMarker!!.setTitle(poi.title)
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(convertToLatLng(latLonPoint), 15f))
        regeoMarker!!.setPosition(convertToLatLng(latLonPoint))
    }

    /**
     * Jumps without animation to zoom 15, used for the early cached-location view.
     */
    private fun initMoveCamera(latLonPoint: LatLonPoint) {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(convertToLatLng(latLonPoint), 15f))
    }

    /**
     * 两个经纬度的点是否差别太大？ 坐标放大1000000倍后比较，差值超过10即视为不同
     */
    private fun checkDifferentPoint(latLng: LatLng): Boolean {
        // Both coordinates are scaled by 1,000,000, so a difference above 10 means more than
        // 0.00001 degrees. For example, 39.908650 and 39.908665 give 15 and count as different,
        // while 39.908650 and 39.908655 give 5 and do not.
        val isLatDifferent =
            Math.abs(latLng.latitude * 1000000 - latLonPoint.latitude * 1000000) > 10
        val isLongDifferent =
            Math.abs(latLng.longitude * 1000000 - latLonPoint.longitude * 1000000) > 10
        return isLatDifferent || isLongDifferent
    }
    /**
     * LatLonPoint转成LatLng
     */
    fun convertToLatLng(latLonPoint: LatLonPoint): LatLng? {
        // Copies latitude and longitude unchanged between the search and map coordinate types.
        return LatLng(latLonPoint.latitude, latLonPoint.longitude)
    }
    override fun onPoiItemSearched(item: PoiItem, rCode: Int) {
    }

    override fun onClick(v: View) {
    }
}
