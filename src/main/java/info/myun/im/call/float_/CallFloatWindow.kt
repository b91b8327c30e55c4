/*
 * Shows a draggable floating call window that mirrors the call state held in CallHolder. show
 * first closes any window with the same tag, then builds one from the float_call layout. While it
 * is shown, it observes call status, active time and remote video without a lifecycle owner, and
 * removes those observers in its dismiss callback. Status changes swap the placeholder views for
 * the live views, time changes rewrite the timer through formatTime, and DISCONNECT closes the
 * window. Tapping the window passes the intent to CallHolder.switchFloat with false.
 */
package info.myun.im.call.float_

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import info.myun.im.R
import info.myun.im.call.CallHolder
import info.myun.im.call.CallStatus
import info.myun.im.call.CallType
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

/**
 * @description: 悬浮窗口
 **/
object CallFloatWindow {

    /**
     * The single key shared by show, dismiss and every getFloatView lookup, so only one call
     * window with this tag is managed at a time.
     */
    private const val floatTag = "call_float_window"

    /**
     * References to CallHolder's LiveData, read once when the object is first used; show adds
     * observers to them and the dismiss callback removes them.
     */
    private val callStatusLiveData = CallHolder.callStatus
    private val activeTimeLiveData = CallHolder.activeTime
    private val remoteVideoLiveData = CallHolder.remoteVideoView

    /**
     * Pads each unit to at least two digits and prints only the units needed: under an hour gives
     * mm:ss, under a day gives hh:mm:ss, otherwise dd:hh:mm:ss. For example, 3725 gives 01:02:05
     * and 90061 (1 day, 1 hour, 1 minute, 1 second) gives 01:01:01:01.
     */
    internal fun formatTime(seconds: Long): String {
        return if (TimeUnit.SECONDS.toHours(seconds) < 1) {
            val minutes = TimeUnit.SECONDS.toMinutes(seconds)
            // Seconds remaining after whole minutes, e.g. 125 gives 2 minutes and 5 seconds,
            // printed as 02:05.
            val secondsLeft = seconds - TimeUnit.MINUTES.toSeconds(minutes)
            val twoDForm = DecimalFormat("00")
            twoDForm.format(minutes) + ":" + twoDForm.format(secondsLeft);
        } else if (TimeUnit.SECONDS.toDays(seconds) < 1) {
            val hours = TimeUnit.SECONDS.toHours(seconds)
            // Minutes come from the remainder after whole hours, so they stay below 60.
            val minutes = TimeUnit.SECONDS.toMinutes(seconds - TimeUnit.HOURS.toSeconds(hours));
            val secondsLeft =
                seconds - TimeUnit.MINUTES.toSeconds(minutes) - TimeUnit.HOURS.toSeconds(
                    hours
                );
            val twoDigitForm = DecimalFormat("00");
            twoDigitForm.format(hours) + ":" + twoDigitForm.format(minutes) + ":" + twoDigitForm.format(
                secondsLeft
            );
        } else {
            val days = TimeUnit.SECONDS.toDays(seconds)
            // Each smaller unit is taken from what remains after the larger units, so hours stay
            // below 24 and minutes below 60.
            val hours = TimeUnit.SECONDS.toHours(
                seconds - TimeUnit.DAYS.toSeconds(days)
            );
            val minutes = TimeUnit.SECONDS.toMinutes(
                seconds - TimeUnit.HOURS.toSeconds(
                    hours
                ) - TimeUnit.DAYS.toSeconds(days)
            );
            val secondsLeft = seconds - TimeUnit.MINUTES.toSeconds(minutes) - TimeUnit.HOURS.toSeconds(
                hours
            ) - TimeUnit.DAYS.toSeconds(days);
            val twoDigitForm = DecimalFormat("00");
            twoDigitForm.format(days) + ":" + twoDigitForm.format(hours) + ":" + twoDigitForm.format(
                minutes
            ) + ":" + twoDigitForm.format(secondsLeft);
        }
    }

    /**
     * Receives the root view of the inflated float layout, so a tap anywhere on the window
     * triggers it.
     */
    private fun bindClickListener(intent: Intent, view: View) {
        view.setOnClickListener {
            onFloatClick(intent, it)
        }
    }

    /**
     * Calls switchFloat with false and ignores the callback's result.
     */
    private fun onFloatClick(intent: Intent, view: View) = CallHolder.switchFloat(
        view.context,
        false,
        intent
    ) {
        //返回是否成功
    }

    fun dismiss() {
        EasyFloat.dismiss(floatTag)
    }

    /**
     * callback receives only the creation flag reported by createResult.
     */
    fun show(context: Context, intent: Intent, callback: (Boolean) -> Unit) {
        // Closing the old window first runs its dismiss callback, which removes its observers
        // before the new ones are added.
        dismiss()
        EasyFloat.with(context)
            .setTag(floatTag)
            .setDragEnable(true)
            .setSidePattern(SidePattern.RIGHT)
            .setShowPattern(ShowPattern.FOREGROUND)
            .setGravity(Gravity.END, 0, 200)
            .setLayout(R.layout.float_call) {
                bindClickListener(intent, it)
            }
            .registerCallback {
                // New observer instances are made on each show, so this window's dismiss callback
                // removes exactly the ones it added.
                val statusObserve = Observer<CallStatus> { status ->
                    onCallStatusChanged(context, status)
                }

                val callActiveTimeObserve = Observer<Long> {
                    onActiveTimeChanged(it)
                }

                val videoObserve = Observer<SurfaceView?> {
                    onRemoteVideoChanged(it)
                }

                show {
                    // observeForever has no lifecycle owner, so the dismiss callback is the only
                    // place these are removed. LiveData delivers any value that is already set at
                    // once, so the window starts out showing the current state.
                    callStatusLiveData.observeForever(statusObserve)
                    activeTimeLiveData.observeForever(callActiveTimeObserve)
                    remoteVideoLiveData.observeForever(videoObserve)

                    // Any call type other than AUDIO, including null, shows the video layout.
                    if (CallHolder.callType.value == CallType.AUDIO) {
                        it.findViewById<View>(R.id.layout_audio).visibility = View.VISIBLE
                        it.findViewById<View>(R.id.layout_video).visibility = View.GONE
                    } else {
                        it.findViewById<View>(R.id.layout_audio).visibility = View.GONE
                        it.findViewById<View>(R.id.layout_video).visibility = View.VISIBLE
                    }
                }

                dismiss {
                    callStatusLiveData.removeObserver(statusObserve)
                    activeTimeLiveData.removeObserver(callActiveTimeObserve)
                    remoteVideoLiveData.removeObserver(videoObserve)
                }

                createResult { isCreated, msg, finalView ->
                    callback(isCreated)
                }
            }
            .show()
    }

    /**
     * CONNECTING shows the waiting views and CONNECTED shows the timer or the live video.
     * DISCONNECT closes the window, and any other status changes nothing. Each view lookup is
     * null-safe, so an update does nothing if the window is not shown.
     */
    private fun onCallStatusChanged(context: Context, status: CallStatus?) {
        val floatView = EasyFloat.getFloatView(floatTag)
        when (status) {
            CallStatus.CONNECTING -> {
                if (CallHolder.callType.value == CallType.AUDIO) {
                    val tvContent = floatView?.findViewById<TextView>(R.id.tv_content)
                    val tvTime = floatView?.findViewById<TextView>(R.id.tv_time)
                    tvContent?.visibility = View.VISIBLE
                    tvTime?.visibility = View.GONE
                } else {
                    val layoutVideoCalling = floatView?.findViewById<View>(R.id.layout_video_calling)
                    val containerVideo = floatView?.findViewById<View>(R.id.container_video)
                    val cover = floatView?.findViewById<ImageView>(R.id.iv_cover)
                    cover?.visibility = View.VISIBLE
                    layoutVideoCalling?.visibility = View.VISIBLE
                    containerVideo?.visibility = View.GONE

                    // The MIME type is guessed from the cover URL's extension. Any exception
                    // leaves isVideo false, so the cover itself is then loaded.
                    var isVideo = false
                    try {
                        val path = CallHolder.remoteUser.value?.cover
                        val ex = MimeTypeMap.getFileExtensionFromUrl(path)
                        val mime = MimeTypeMap.getSingleton()?.getMimeTypeFromExtension(ex)
                        isVideo = mime?.startsWith("video") ?: false
                    } catch (e: Exception) {
                    }
                    // A video cover is replaced by the avatar. Otherwise the cover is loaded, or
                    // the avatar when the cover is null.
                    cover?.apply {
                        if (isVideo) {
                            Glide.with(context)
                                .load(CallHolder.remoteUser.value?.avatar)
                                .into(this)
                        } else {
                            Glide.with(context)
                                .load(CallHolder.remoteUser.value?.cover ?: CallHolder.remoteUser.value?.avatar)
                                .into(this)
                        }
                    }
                }
            }
            CallStatus.CONNECTED -> {
                if (CallHolder.callType.value == CallType.AUDIO) {
                    val tvContent = floatView?.findViewById<TextView>(R.id.tv_content)
                    val tvTime = floatView?.findViewById<TextView>(R.id.tv_time)
                    tvContent?.visibility = View.GONE
                    tvTime?.visibility = View.VISIBLE
                } else {
                    val layoutVideoCalling = floatView?.findViewById<View>(R.id.layout_video_calling)
                    val containerVideo = floatView?.findViewById<View>(R.id.container_video)
                    layoutVideoCalling?.visibility = View.GONE
                    containerVideo?.visibility = View.VISIBLE
                }
            }
            // Dismissing runs the dismiss callback, which stops all three observers.
            CallStatus.DISCONNECT -> {
                dismiss()
            }
            else -> {}
        }
    }

    /**
     * Runs on every change to the active time. tv_time becomes visible only after CONNECTED.
     */
    private fun onActiveTimeChanged(time: Long) {
        val floatView = EasyFloat.getFloatView(floatTag)
        val tvTime = floatView?.findViewById<TextView>(R.id.tv_time)
        tvTime?.text = formatTime(time)
    }

    /**
     * A view can have only one parent, so the shared SurfaceView is detached from any other parent
     * before it is added here. Null clears the container and hides it.
     */
    private fun onRemoteVideoChanged(remoteVideoView: SurfaceView?) {
        val floatView = EasyFloat.getFloatView(floatTag)
        val layoutContainer =
            floatView?.findViewById<ViewGroup>(R.id.container_video)
        if (remoteVideoView != null) {
            if (remoteVideoView.parent != null && remoteVideoView.parent != layoutContainer) {
                (remoteVideoView.parent as ViewGroup).removeView(remoteVideoView)
                layoutContainer?.addView(
                    remoteVideoView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                layoutContainer?.visibility = View.VISIBLE
            } else if (remoteVideoView.parent == null) {
                layoutContainer?.addView(
                    remoteVideoView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                layoutContainer?.visibility = View.VISIBLE
            } else {
                // The view is already inside this container, so it only needs to be made visible.
                layoutContainer?.visibility = View.VISIBLE
            }
        } else {
            layoutContainer?.removeAllViews()
            layoutContainer?.visibility = View.GONE
        }
    }
}
