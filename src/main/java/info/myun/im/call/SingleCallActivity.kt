/*
 * Screen for a one-to-one call, either placed by this user or received. The intent's callAction
 * decides how it starts. A request starts the call through CallViewModel with the type and both
 * users from the intent. A received session first has its microphone permission settled, plus the
 * camera for non-audio calls, and the outcome is reported to RongCallClient. After that the
 * activity only reacts to the view model: callStatus swaps the fragment in R.id.content, while
 * selfFeeStatus hangs up on low or failed charging and decides what is shown when the call
 * disconnects.
 */
package info.myun.im.call

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.PermissionChecker

import info.myun.im.R
import info.myun.im.call.cashier.CallFeeStatus
import info.myun.im.call.fragment.CallConnectFragment
import info.myun.im.call.fragment.CallPreReceiveFragment
import info.myun.im.call.fragment.CallReceiveFragment
import info.myun.im.call.fragment.CallRequestFragment
import info.myun.im.call.fragment.ChargeAlertDialogFragment

import io.rong.calllib.RongCallClient
import io.rong.calllib.RongCallCommon
import io.rong.calllib.RongCallSession

import android.os.Bundle

class SingleCallActivity : AppCompatActivity() {

    /**
     * Activity-scoped view model; it survives configuration changes, which is why the call is only
     * started on first creation.
     */
    private val model by viewModels<CallViewModel>()
    /**
     * Set in onCreate before the activity starts, as the Activity Result API requires; used only
     * for the received-call permission requests.
     */
    private lateinit var launcher: ActivityResultLauncher<Array<String>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw under the system bars; FLAG_FULLSCREEN below also hides the status
        // bar.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Display cutout modes exist from Android P on; SHORT_EDGES lets the layout extend into
        // the notch area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params = window.attributes
            params.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = params
        }
        launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // Every requested permission must be granted, or else the call client is told they
            // were denied; an empty result map counts as granted because all on an empty
            // collection is true.
            val isAllGranted = it.values.all { item -> item }
            if (isAllGranted) {
                RongCallClient.getInstance()?.onPermissionGranted()
            } else {
                RongCallClient.getInstance()?.onPermissionDenied()
            }
        }
        setContentView(R.layout.activity_single_call)
        // Read on every creation, recreation included, because the callStatus observer below needs
        // it; a missing or wrongly typed extra crashes the activity.
        val action = intent.getSerializableExtra("callAction") as? CallAction
            ?: throw IllegalStateException("无效参数 => callAction")
        // Only on first creation: after recreation the view model already holds the call, so
        // starting it or asking for permissions is skipped.
        if (savedInstanceState == null) {
            when (action) {
                CallAction.ACTION_REQUEST_CALL -> {
                    val callType = intent.getSerializableExtra("callRequestType") as? CallType
                        ?: throw IllegalStateException("无效参数 => callRequestType")
                    val localUser = intent.getSerializableExtra("callLocalUser") as? CallUser
                        ?: throw IllegalStateException("无效参数 => callRemoteUser")
                    val remoteUser = intent.getSerializableExtra("callRemoteUser") as? CallUser
                        ?: throw IllegalStateException("无效参数 => callRemoteUser")
                    model.call(callType, localUser, remoteUser)
                }
                CallAction.ACTION_RECEIVED_CALL -> {
                    val callSession = intent.getParcelableExtra<RongCallSession>("callSession")
                        ?: throw IllegalStateException("无效参数 => callSession")
                    // Audio calls need only the microphone; other media types need the microphone
                    // and camera, and only those still denied are requested. With nothing to ask,
                    // the client is told at once that permissions are granted.
                    if (callSession.mediaType == RongCallCommon.CallMediaType.AUDIO) {
                        if (PermissionChecker.checkSelfPermission(
                                this,
                                Manifest.permission.RECORD_AUDIO
                            ) == PackageManager.PERMISSION_DENIED
                        ) {
                            launcher.launch(arrayOf(Manifest.permission.RECORD_AUDIO))
                        } else {
                            RongCallClient.getInstance()?.onPermissionGranted()
                        }
                    } else {
                        val permissions =
                            mutableListOf<String>()
                        if (PermissionChecker.checkSelfPermission(
                                this,
                                Manifest.permission.RECORD_AUDIO
                            ) == PackageManager.PERMISSION_DENIED
                        ) {
                            permissions.add(Manifest.permission.RECORD_AUDIO)
                        }
                        if (PermissionChecker.checkSelfPermission(
                                this,
                                Manifest.permission.CAMERA
                            ) == PackageManager.PERMISSION_DENIED
                        ) {
                            permissions.add(Manifest.permission.CAMERA)
                        }
                        if (permissions.isNotEmpty()) {
                            launcher.launch(permissions.toTypedArray())
                        } else {
                            RongCallClient.getInstance()?.onPermissionGranted()
                        }
                    }
                }
                else -> {

                }
            }
        }
        // LOW and ERROR both end the call; the DISCONNECT branch below reads the same value to
        // pick the message shown.
        model.selfFeeStatus.observe(this) {
            if (it == CallFeeStatus.LOW) {
                model.hangUpCall()
            } else if (it == CallFeeStatus.ERROR) {
                model.hangUpCall()
            }
        }
        // Each status replaces the fragment in R.id.content; commitNow applies the swap
        // synchronously instead of queuing it. Null values are ignored.
        model.callStatus.observe(this) {
            if (it == null) return@observe
            when (it) {
                CallStatus.CONNECTING -> {
                    // The caller always gets the request screen. A callee gets the pre-receive
                    // screen for audio calls and the receive screen otherwise, judged by
                    // model.callType rather than the intent.
                    if (action == CallAction.ACTION_REQUEST_CALL) {
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.content, CallRequestFragment()).commitNow()
                    } else if (model.callType.value == CallType.AUDIO) {
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.content, CallPreReceiveFragment()).commitNow()
                    } else {
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.content, CallReceiveFragment()).commitNow()
                    }
                }
                CallStatus.CONNECTED -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.content, CallConnectFragment()).commitNow()
                }
                CallStatus.DISCONNECT -> {
                    // LOW leaves the activity open behind the charge dialog. ERROR finishes only
                    // once its dialog is dismissed, by the button or otherwise. Any other fee
                    // status finishes right away.
                    if (model.selfFeeStatus.value == CallFeeStatus.LOW) {
                        val dialog = ChargeAlertDialogFragment()
                        dialog.show(supportFragmentManager, "charge_alert")
                        Toast.makeText(this, "豆豆币不足", Toast.LENGTH_SHORT).show()
                    } else if (model.selfFeeStatus.value == CallFeeStatus.ERROR) {
                        AlertDialog.Builder(this)
                            .setTitle("通话结束")
                            .setMessage("豆豆币扣费失败")
                            .setPositiveButton("确认") { dialog, _ ->
                                dialog.dismiss()
                            }
                            .setOnDismissListener {
                                finish()
                            }
                            .show()
                        Toast.makeText(this, "豆豆币扣费失败", Toast.LENGTH_SHORT).show()
                    } else {
                        finish()
                        Toast.makeText(this, "通话挂断", Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * Handles permission results delivered with request code 1000 the same way as the launcher
     * callback; other codes get only the super call.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1000 -> {
                val isAllGranted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
                if (isAllGranted) {
                    RongCallClient.getInstance()?.onPermissionGranted()
                } else {
                    RongCallClient.getInstance()?.onPermissionDenied()
                }
                return
            }
            else -> {

            }
        }
    }
}
