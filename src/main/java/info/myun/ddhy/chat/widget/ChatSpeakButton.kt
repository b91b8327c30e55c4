/*
 * A press-and-hold voice recording button. A touch down starts the SoundRecorder, sliding the
 * finger above the button's top edge marks the press as outside, and lifting the finger stops
 * recording. The recorder reports back through SoundCallback: onRecording(true) shows a popup with
 * a wave animation, and onRecording(false) hides it and notes whether the finger was still inside.
 * onSoundResult then forwards the Uri only if that note was set. init must be called before
 * touches can record, since the launcher and recorder start out null.
 */
package info.myun.ddhy.chat.widget

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.PermissionChecker
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.media.SoundCallback
import info.myun.ddhy.chat.media.SoundRecorder
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import jaygoo.widget.wlv.WaveLineView

class ChatSpeakButton(context: Context, attributeSet: AttributeSet) :
    AppCompatTextView(context, attributeSet), SoundCallback {

    private var speakPermissionLauncher: ActivityResultLauncher<String>? = null

    private var soundRecorder: SoundRecorder? = null

    /**
     * Built during construction, so the popup's init needs the activity getter to resolve already,
     * from this view's context.
     */
    private val spw = StatusPopupWindow(context)

    /**
     * Moves from IDLE to INSIDE or OUTSIDE during a gesture and returns to IDLE only in
     * onRecording(false).
     */
    private var pressStatus: Int = STATUS_PRESS_IDLE

    private var resultListener: RecordResultListener? = null

    /**
     * Set once when recording stops and cleared by onSoundResult's compareAndSet, so each stop
     * delivers at most one Uri.
     */
    private val hasCallback = AtomicBoolean(false)


    /**
     * Walks the ContextWrapper chain until it finds a FragmentActivity. If the chain has none,
     * first() throws NoSuchElementException.
     */
    private val activity: FragmentActivity
        get() {
            if (context is FragmentActivity) {
                return context as FragmentActivity
            }
            val contextWrapper = context as ContextWrapper
            val context = contextWrapper.baseContext
            return if (context is FragmentActivity) {
                context
            } else {
                generateSequence(context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<FragmentActivity>().first()
            }
        }


    /**
     * Only the vertical position counts. With the button's top at screen y 1500, a finger at rawY
     * 1420 is outside and one at 1600 is inside, while sideways drift is ignored. The popup is
     * updated only when the status actually changes, so it changes once per crossing.
     */
    private fun moveFingerPress(event: MotionEvent) {
        val location = IntArray(2)
        getLocationOnScreen(location)
        val top = location[1]
        if (top > event.rawY) {
            //手指已移出按钮区域
            if (pressStatus != STATUS_PRESS_OUTSIDE) {
                pressStatus = STATUS_PRESS_OUTSIDE
                onPressOutside()
            }
        } else {
            //手指还在按钮区域
            if (pressStatus != STATUS_PRESS_INSIDE) {
                pressStatus = STATUS_PRESS_INSIDE
                onPressInside()
            }
        }
    }


    private fun onPressInside() {
        spw.setPressInside()
    }

    private fun onPressOutside() {
        spw.setPressOutside()
    }


    private fun startRecordFromUser() {
        soundRecorder?.startRecord(60)
    }

    private fun stopRecordFromUser() {
        soundRecorder?.stopRecord()
    }

    /**
     * Every event is consumed. If permission is missing on ACTION_DOWN, a request is launched
     * instead of recording, and the second check swallows the rest of that gesture.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        //按下时检查权限
        if (event.action == MotionEvent.ACTION_DOWN && PermissionChecker.checkCallingOrSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) == PermissionChecker.PERMISSION_DENIED
        ) {
            speakPermissionLauncher?.launch(Manifest.permission.RECORD_AUDIO)
            return true
        }
        //权限未获取
        if (PermissionChecker.checkCallingOrSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) == PermissionChecker.PERMISSION_DENIED
        ) return true

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                println("ChatSpeakButton 按下")
                startRecordFromUser()
                moveFingerPress(event)
            }
            MotionEvent.ACTION_MOVE -> {
                println("ChatSpeakButton 移动")
                moveFingerPress(event)
            }
            MotionEvent.ACTION_UP -> {
                println("ChatSpeakButton 松开")
                stopRecordFromUser()
            }
            // Marking the press outside before stopping makes onRecording(false) leave hasCallback
            // false, so the result is dropped.
            MotionEvent.ACTION_CANCEL -> {
                // 手势被取消时结束录音，不发送
                pressStatus = STATUS_PRESS_OUTSIDE
                stopRecordFromUser()
            }
        }
        return true
    }

    /**
     * Declared inner so it can reach the enclosing activity getter and anchor itself on
     * this@ChatSpeakButton.
     */
    internal inner class StatusPopupWindow(context: Context) : PopupWindow() {

        internal var waveLineView: WaveLineView? = null

        private var tvMessage: TextView? = null

        private val outside: MutableLiveData<Boolean> = MutableLiveData(false)

        init {
            isFocusable = true
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT

            val layout = LinearLayout(context)
            layout.setBackgroundResource(R.drawable.bg_popup_speak_bubble)
            layout.orientation = LinearLayout.VERTICAL
            layout.gravity = Gravity.CENTER

            waveLineView = WaveLineView(context)
            waveLineView?.setLineColor(Color.WHITE)
            waveLineView?.setBackGroundColor(Color.TRANSPARENT)
            // The fixed sizes below are raw pixel counts and do not scale with screen density.
            val density = context.resources.displayMetrics.densityDpi
            layout.addView(
                waveLineView,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    75 * 2
                )
            )

            tvMessage = AppCompatTextView(context)
            tvMessage?.gravity = Gravity.CENTER
            tvMessage?.setPadding(
                8 * 3, 8 * 3,
                8 * 3, 8 * 3
            )
            tvMessage?.setTextColor(Color.WHITE)
            tvMessage?.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layout.addView(tvMessage)

            contentView = layout


            // Updates the hint only while the activity is at least started. The initial false
            // value shows the inside (slide up to cancel) text.
            outside.observe(activity) {
                updateTipText(this@StatusPopupWindow, it)
            }

            // Forwards the activity's resume, pause and destroy events to the WaveLineView. On
            // destroy the observer also removes itself after releasing the view.
            activity.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        Lifecycle.Event.ON_DESTROY -> {
                            waveLineView?.release()

                            source.lifecycle.removeObserver(this)
                        }
                        Lifecycle.Event.ON_RESUME -> waveLineView?.onResume()
                        Lifecycle.Event.ON_PAUSE -> waveLineView?.onPause()
                        else -> {}
                    }
                }
            })

            // Every dismissal stops the wave animation, whatever caused it, so show() must restart
            // it each time.
            setOnDismissListener {
                stopWaveAnim(this@StatusPopupWindow)
            }
        }

        /**
         * The true branch shows the release-to-cancel hint and clears the bubble layout's
         * activated state. False or null shows the slide-up hint and sets it.
         */
        private fun updateTipText(window: StatusPopupWindow, outside: Boolean?) {
            if (outside == true) {
                window.tvMessage?.text = "松开手指，取消发送"
                window.contentView?.isActivated = false
            } else {
                window.tvMessage?.text = "手指上滑，取消发送"
                window.contentView?.isActivated = true
            }
        }


        fun setPressInside() {
            outside.value = false
        }

        fun setPressOutside() {
            outside.value = true
        }

        fun show() {
            // With clipping off, the popup may extend past the screen edges. It is centred in the
            // window that holds this button.
            isClippingEnabled = false
            showAtLocation(this@ChatSpeakButton, Gravity.CENTER, 0, 0)
            waveLineView?.startAnim()
        }

        private fun stopWaveAnim(window: StatusPopupWindow) {
            window.waveLineView?.stopAnim()
        }

    }


    /**
     * Registers this button as the recorder's callback. Calling it again replaces both the
     * launcher and the recorder.
     */
    fun init(launcher: ActivityResultLauncher<String>, soundRecorder: SoundRecorder) {
        this.speakPermissionLauncher = launcher
        this.soundRecorder = soundRecorder
        this.soundRecorder?.setCallback(this)
    }

    /**
     * Driven by the recorder, not by touches, so the popup appears only once recording has
     * actually begun.
     */
    override fun onRecording(recording: Boolean) {
        if (recording) {
            println("录音中")
            spw.show()
            isActivated = true
        } else {
            println("录音停止")
            spw.dismiss()
            isActivated = false
            // The finger position at the moment recording stops decides whether the coming result
            // is sent. A normal release inside gives true, while a slide-out or a cancel gives
            // false.
            hasCallback.set(pressStatus == STATUS_PRESS_INSIDE)
            pressStatus = STATUS_PRESS_IDLE
        }
    }

    @Throws(IOException::class)
    override fun onSoundResult(uri: Uri) {
        // Consumes the flag, so a second result without a new stop is reported as cancelled.
        if (hasCallback.compareAndSet(true, false)) {
            println("录音完成")
            resultListener?.onRecordResult(uri)
        } else {
            println("录音取消")
        }
    }

    fun setResultListener(listener: RecordResultListener) {
        resultListener = listener
    }

    /**
     * The listener may throw IOException, and onSoundResult declares the same so the exception can
     * pass straight through.
     */
    interface RecordResultListener {
        @Throws(IOException::class)
        fun onRecordResult(uri: Uri)
    }

    companion object {
        private const val STATUS_PRESS_IDLE = 1
        private const val STATUS_PRESS_INSIDE = 2
        private const val STATUS_PRESS_OUTSIDE = 3
    }

}
