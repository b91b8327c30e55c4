/*
 * Opens the map-picking and navigation screens and turns a picked place into a callback. A
 * fragment or activity must call a register extension while it is being set up, as the Activity
 * Result API requires. That call returns an AmapLauncher, and calling its launch() later opens the
 * picker. When the picker returns RESULT_OK, one of two private handlers reads its Intent extras;
 * any other result code calls nothing. The start functions open a screen without waiting for a
 * result.
 */
package info.myun.module.amap

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.amap.api.services.core.PoiItem
import info.myun.ddhy.Bean.EnterMapChooseBean
import info.myun.ddhy.ui.main.GeocoderMapActivity
import info.myun.module.amap.geocode.ChooseMapResult
import info.myun.module.amap.navi.EnterMapBean
import info.myun.module.amap.navi.NaviMapActivity

object AmapManager {

    /**
     * Builds a ChooseMapResult from the returned place; missing fields fall back to empty text or
     * 0.0 coordinates.
     */
    private fun handleChooseMapResult(callback: (result: ChooseMapResult) -> Unit, result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val poiItem = result.data?.getParcelableExtra<PoiItem>(PoiItem::class.java.name)
            val addressName = result.data?.getStringExtra("addressName") ?: ""
            val businessImg = result.data?.getStringExtra("image")

            // With a province, for example province A, city B, district C and title D, the address
            // is "ABCD"; without one, the addressName extra is put in front of the title.
            val address = if (!poiItem?.provinceName.isNullOrEmpty()) {
                poiItem?.provinceName +
                        poiItem?.cityName.orEmpty() +
                        poiItem?.adName.orEmpty() +
                        poiItem?.title.orEmpty()
            } else {
                addressName + poiItem?.title.orEmpty()
            }

            val latitude = poiItem?.latLonPoint?.latitude ?: 0.0
            val longitude = poiItem?.latLonPoint?.longitude ?: 0.0
            val label = poiItem?.title ?: ""

            callback(ChooseMapResult(latitude, longitude, label, address, businessImg))
        }
    }

    /**
     * Calls back only when a PoiItem extra is present, so a pick that returns no place triggers
     * nothing.
     */
    private fun handlePoiResult(callback: (result: PoiItem) -> Unit, result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getParcelableExtra<PoiItem>(PoiItem::class.java.name)?.apply {
                callback(this@apply)
            }
        }
    }

    fun Fragment.registerChooseMapLauncher(callback: (result: ChooseMapResult) -> Unit): AmapLauncher {
        val lancher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleChooseMapResult(callback, it)
        }
        return object : AmapLauncher {
            override fun launch() {
                Intent(requireActivity(), GeocoderMapActivity::class.java).apply {
                    putExtra(EnterMapChooseBean::class.java.name, EnterMapChooseBean())
                    lancher.launch(this)
                }
            }
        }
    }

    /**
     * This activity variant hands back the raw PoiItem instead of a ChooseMapResult.
     */
    fun FragmentActivity.registerChooseMapLauncher(callback: (result: PoiItem) -> Unit): AmapLauncher {
        val lancher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handlePoiResult(callback, it)
        }
        return object : AmapLauncher {
            override fun launch() {
                Intent(this@registerChooseMapLauncher, GeocoderMapActivity::class.java).apply {
                    putExtra(EnterMapChooseBean::class.java.name, EnterMapChooseBean())
                    lancher.launch(this)
                }
            }
        }
    }

    fun startChooseMapActivity(context: Context) {
        Intent(context, GeocoderMapActivity::class.java).apply {
            putExtra(EnterMapChooseBean::class.java.name, EnterMapChooseBean())
            context.startActivity(this)
        }
    }

    /**
     * The enter bean is stored under its class name as the extra key.
     */
    fun startNavMapActivity(context: Context, enter: EnterMapBean) {
        Intent(context, NaviMapActivity::class.java).apply {
            putExtra(EnterMapBean::class.java.name, enter)
            context.startActivity(this)
        }
    }
}
