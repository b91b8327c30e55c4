/*
 * Drives private audio and video calls through RongCallClient and tells registered listeners when
 * local audio, video or speakerphone is toggled. initApp must run first, because its lifecycle
 * tracker gives each ComponentActivity a PermissionIntentLauncher in launcherMap. Starting a call
 * builds a request Intent, asks for the needed permissions, and opens the call screen once the
 * dialog returns. initConnect installs CallHolder's listener for incoming calls, and the toggle
 * methods change client state before notifying listeners on the main thread.
 */
package info.myun.im

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import info.myun.im.call.CallHolder
import info.myun.im.call.CallType
import info.myun.im.call.CallUser
import io.rong.calllib.RongCallClient

object IMCallModule {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Creating the launcher here, during the Activity's onCreate, satisfies the rule that
     * registerForActivityResult must be called before the Activity is started.
     */
    internal class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity is ComponentActivity) {
                val launcher = PermissionIntentLauncher(activity)
                launcherMap[activity] = launcher
            }
        }

        // Drops the entry so the map no longer references the destroyed Activity.
        override fun onActivityDestroyed(activity: Activity) {
            if (activity is ComponentActivity) {
                launcherMap.remove(activity)
            }
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(
            activity: Activity,
            outState: Bundle
        ) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {

        }
    }

    /**
     * registerCallStatusListeners keeps this list free of duplicates, and listeners are notified
     * in insertion order.
     */
    private val callStatusListeners = ArrayList<IMCallStatusListener>()

    /**
     * ActivityLifecycleTracker is the only code that fills or empties this map, which is keyed by
     * the Activity instance.
     */
    private val launcherMap = HashMap<Activity, PermissionIntentLauncher>()

    // Requests permissions, then starts the pending intent whatever the result.
    private class PermissionIntentLauncher(activity: ComponentActivity) {

        private val permissionLauncher =
            activity.registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                onPermissionResult(result)
            }

        // Holds one Intent at a time, so a second launch before the result arrives overwrites the
        // first.
        private var pendingIntent: Intent? = null

        private fun onPermissionResult(permissions: Map<String, Boolean>) {
            val allGranted = permissions.values.all { it }
            pendingIntent?.let {
                IMContext.context.startActivity(it)
            }
            pendingIntent = null
        }

        fun launch(intent: Intent, permission: Array<String>) {
            pendingIntent = intent
            permissionLauncher.launch(permission)
        }
    }

    internal fun acceptCall() {
        RongCallClient.getInstance()?.acceptCall(RongCallClient.getInstance().callSession.callId)
    }

    internal fun hangUpCall() {
        RongCallClient.getInstance()?.hangUpCall(RongCallClient.getInstance().callSession.callId)
    }

    fun initApp(application: Application) {
        // This must be registered before the Activities that start calls are created, or those
        // Activities get no launcher.
        application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
    }

    internal fun initConnect() {
        RongCallClient.setReceivedCallListener(CallHolder.receivedListener)
    }

    /**
     * Each of these getters answers false when RongCallClient has no instance.
     */
    fun isLocalAudioEnabled(): Boolean = RongCallClient.getInstance()?.isLocalAudioEnabled ?: false

    fun isLocalVideoEnabled(): Boolean = RongCallClient.getInstance()?.isLocalVideoEnabled ?: false

    fun isSpeakerphoneEnabled(): Boolean = RongCallClient.getInstance()?.isSpeakerphoneEnabled ?: false

    fun registerCallStatusListeners(listenerStatus: IMCallStatusListener) {
        if(callStatusListeners.contains(listenerStatus).not()) {
            callStatusListeners.add(listenerStatus)
        }
    }

    /**
     * Runs the task inline on the main thread and posts it otherwise, so listener callbacks from
     * the set methods land on the main thread.
     */
    private fun runOnMainThread(runnable: Runnable) {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    private fun notifyAudioEnableChanged(enable: Boolean) {
        callStatusListeners.forEach {it.onChangedLocalAudioEnable(enable)}
    }

    private fun notifyVideoEnableChanged(enable: Boolean) {
        callStatusListeners.forEach {it.onChangedLocalVideoEnable(enable)}
    }

    private fun notifySpeakerphoneEnableChanged(enable: Boolean) {
        callStatusListeners.forEach {it.onChangedLocalSpeakerphoneEnable(enable)}
    }

    /**
     * The client is updated on the calling thread before listeners hear of it, and the listeners
     * are notified even when getInstance returns null.
     */
    internal fun setLocalAudioEnable(enable: Boolean) {
        RongCallClient.getInstance()?.setEnableLocalAudio(enable)
        runOnMainThread(Runnable {
            notifyAudioEnableChanged(enable)
        })
    }

    internal fun setLocalVideoEnable(enable: Boolean) {
        RongCallClient.getInstance()?.setEnableLocalVideo(enable)
        runOnMainThread(Runnable {
            notifyVideoEnableChanged(enable)
        })

    }

    internal fun setSpeakerphoneEnable(enable: Boolean) {
        RongCallClient.getInstance()?.setEnableSpeakerphone(enable)
        runOnMainThread(Runnable {
            notifySpeakerphoneEnableChanged(enable)
        })
    }

    fun startPrivateAudioCall(
        activity: ComponentActivity,
        localUser: CallUser,
        remoteUser: CallUser
    ) {
        val intent = CallIntentFactory.createRequestPrivateCallIntent(
            CallType.AUDIO,
            localUser = localUser,
            remoteUser = remoteUser
        ).apply {
            // The launcher later starts this Intent through IMContext.context rather than the
            // calling Activity, and Android needs NEW_TASK when the starting context is not an
            // Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Asks for RECORD_AUDIO first, and the Intent starts only after the dialog returns. If
        // this Activity has no launcher, nothing happens.
        launcherMap[activity]?.launch(
            intent,
            arrayOf(
                android.Manifest.permission.RECORD_AUDIO
            )
        )
    }

    fun startPrivateVideoCall(
        activity: ComponentActivity,
        localUser: CallUser,
        remoteUser: CallUser
    ) {
        val intent = CallIntentFactory.createRequestPrivateCallIntent(
            CallType.VIDEO,
            localUser = localUser,
            remoteUser = remoteUser
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // A video call needs the camera as well as the microphone.
        launcherMap[activity]?.launch(
            intent,
            arrayOf(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO,
            )
        )
    }

    internal fun switchCamera() {
        RongCallClient.getInstance()?.switchCamera()
    }

    /**
     * Removing a listener that was never added changes nothing.
     */
    fun unregisterCallStatusListeners(listenerStatus: IMCallStatusListener) {
        callStatusListeners.remove(listenerStatus)
    }
}
