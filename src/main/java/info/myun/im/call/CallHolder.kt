/*
 * Holds the single process-wide state of a one-to-one RongCloud voice or video call and exposes it
 * as LiveData for the call screens. A call starts through startCall when this user dials, or
 * through ReceivedCallListener when a call arrives. Both paths set the video config, fill
 * remoteUser and selfUser, and install a CallListener as the VoIP listener. CallListener then
 * drives the call: onCallOutgoing marks CONNECTING, onCallConnected starts the seconds timer and
 * the cashier, and onCallDisconnected writes a call-record message and then clears the timer,
 * cashier, listener and users. Every status change goes through dispatchConnectStatus, which also
 * chooses which tone to play or stop depending on whether this device is the caller.
 */
package info.myun.im.call

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.util.Log
import android.view.SurfaceView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig
import cn.rongcloud.rtc.base.RCRTCParamsType
import com.google.gson.Gson
import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.repository.ChatRepository
import info.myun.im.CallIntentFactory
import info.myun.im.IMCallModule
import info.myun.im.IMCallStatusListener
import info.myun.im.IMContext
import info.myun.im.RingSettings
import info.myun.im.call.cashier.CallCashier
import info.myun.im.call.cashier.CallFeeStatus
import info.myun.im.call.float_.CallFloatWindow
import info.myun.im.call.view.RoundOutlineProvider
import io.rong.calllib.IRongCallListener
import io.rong.calllib.IRongReceivedCallListener
import io.rong.calllib.RongCallClient
import io.rong.calllib.RongCallCommon
import io.rong.calllib.RongCallCommon.CallDisconnectedReason
import io.rong.calllib.RongCallCommon.CallMediaType
import io.rong.calllib.RongCallSession
import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Singleton, so the init block runs once, on first access to any member, and registers the audio
 * and speaker state listener.
 */
object CallHolder {

    // 对方接电话时
    private class ActiveTimeTask : TimerTask() {
        /**
         * Runs on the Timer's background thread, so it must use postValue; setting value from
         * there would throw. A missing value counts as 0.
         */
        override fun run() {
            val time = (activeTime.value ?: 0L)
            (activeTime as MutableLiveData).postValue(time + 1)
        }
    }

    // 通话过程中的消息同步
    class CallListener(private val remoteUser: CallUser) : IRongCallListener {

        // 将秒数格式化为 mm:ss / HH:mm:ss / dd:HH:mm:ss
        private fun formatTime(time: Long): String {
            // Below one hour: 125 gives minutes 2 and seconds 5, so "02:05".
            if (TimeUnit.SECONDS.toHours(time) < 1L) {
                val minutes = TimeUnit.SECONDS.toMinutes(time)
                val seconds = time - TimeUnit.MINUTES.toSeconds(minutes)
                val format = DecimalFormat("00")
                return format.format(minutes) + ":" + format.format(seconds)
            }
            // Below one day: 3725 gives hours 1, then minutes from 125 is 2, and seconds
            // 3725-120-3600 is 5, so "01:02:05".
            if (TimeUnit.SECONDS.toDays(time) < 1L) {
                val hours = TimeUnit.SECONDS.toHours(time)
                val minutes = TimeUnit.SECONDS.toMinutes(time - TimeUnit.HOURS.toSeconds(hours))
                val seconds = time - TimeUnit.MINUTES.toSeconds(minutes) - TimeUnit.HOURS.toSeconds(hours)
                val format = DecimalFormat("00")
                return format.format(hours) + ":" + format.format(minutes) + ":" + format.format(seconds)
            }
            // One day or more: 90061 gives days 1, hours from 3661 is 1, minutes from 61 is 1, and
            // seconds is 1, so "01:01:01:01".
            val days = TimeUnit.SECONDS.toDays(time)
            val hours = TimeUnit.SECONDS.toHours(time - TimeUnit.DAYS.toSeconds(days))
            val minutes = TimeUnit.SECONDS.toMinutes(
                time - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.DAYS.toSeconds(days)
            )
            val seconds = time - TimeUnit.MINUTES.toSeconds(minutes) - TimeUnit.HOURS.toSeconds(hours) -
                    TimeUnit.DAYS.toSeconds(days)
            val format = DecimalFormat("00")
            return format.format(days) + ":" + format.format(hours) + ":" + format.format(minutes) + ":" +
                    format.format(seconds)
        }

        override fun onAudioLevelReceive(audioLevel: HashMap<String, String>?) {
            println()
        }

        override fun onAudioLevelSend(audioLevel: String?) {
            println()
        }

        /**
         * Switches the preview to its rounded on-top form, and sets CONNECTED, which stops
         * whichever tone is playing. It then resets activeTime to 0 and starts ticking, publishes
         * the media type, and starts billing. A self id that is not numeric is billed as 0.
         */
        override fun onCallConnected(callSession: RongCallSession, localVideo: SurfaceView?) {
            setLocalVideo(localVideo)
            dispatchConnectStatus(CallStatus.CONNECTED)
            installTimer()
            val callType = when (callSession.mediaType) {
                CallMediaType.AUDIO -> CallType.AUDIO
                else -> CallType.VIDEO
            }
            (CallHolder.callType as MutableLiveData).value = callType
            val selfUserId = callSession.selfUserId.toLongOrNull() ?: 0L
            // 开始计费
            cashier.start(callType, selfUserId, remoteUser)
        }

        /**
         * Reads selfUser and remoteUser before the cleanup at the end of this method sets them to
         * null. The record text depends on those nicknames, so building it first is required. A
         * null user gives id 0 and an empty nickname.
         */
        override fun onCallDisconnected(
            session: RongCallSession?,
            reason: CallDisconnectedReason?
        ) {
            Log.i("CallHolder", "通话已结束$reason")
            val selfUserId = selfUser.value?.userId?.toLongOrNull() ?: 0L
            val targetUserId = CallHolder.remoteUser.value?.userId?.toLongOrNull() ?: 0L
            val selfNickname = selfUser.value?.nickName ?: ""
            val targetNickname = CallHolder.remoteUser.value?.nickName ?: ""
            val mediaType = session?.mediaType
            // Any media type other than AUDIO or VIDEO, including null, leaves the channel word
            // empty in the texts.
            val channelName = when (mediaType) {
                CallMediaType.AUDIO -> {
                    "语音"
                }
                CallMediaType.VIDEO -> {
                    "视频"
                }
                else -> {
                    ""
                }
            }
            // Only CANCEL, REJECT and HANGUP produce a record. Any other reason, or a null one,
            // writes no message.
            val messageObject = when (reason) {
                CallDisconnectedReason.CANCEL -> {
                    ChatMessage.System(
                        "您刚拨打了$targetNickname" + "的${channelName}通话",
                        "${selfNickname}给您发来${channelName}聊天"
                    )
                }
                CallDisconnectedReason.REJECT -> {
                    ChatMessage.System(
                        "${targetNickname}给您发来${channelName}聊天",
                        "您刚拨打了$selfNickname" + "的${channelName}通话",
                    )
                }
                CallDisconnectedReason.HANGUP -> {
                    ChatMessage.System(
                        "您刚结束了与${targetNickname}的${channelName}通话",
                        "您刚结束了与${selfNickname}的${channelName}通话",
                    )
                }
                else -> null
            }
            // The record is built and sent on a new thread, so the cleanup below does not wait for
            // it.
            if (messageObject != null && session != null) {
                thread {
                    // 消息框操作通话记录
                    val message = Message.obtain(
                        "$targetUserId",
                        Conversation.ConversationType.PRIVATE,
                        TextMessage.obtain(Json.encodeToString(messageObject))
                    ).apply {
                        messageDirection = Message.MessageDirection.RECEIVE
                        senderUserId = "$selfUserId"
                        receivedTime = System.currentTimeMillis()
                    }
                    // Both users' cached profiles are dropped before the message is sent.
                    RongIM.getInstance()?.delUserInfoCache("$selfUserId")
                    RongIM.getInstance()?.delUserInfoCache("$targetUserId")
                    RongIM.getInstance().sendMessage(
                        message,
                        null,
                        null,
                        object : IRongCallback.ISendMessageCallback {
                            override fun onAttached(message: Message?) {

                            }

                            override fun onSuccess(message: Message?) {
                                Log.e("CallHolder", "==")
                            }

                            override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
                                Log.e("CallHolder", errorCode.toString())
                            }

                        }
                    )
                    // Runs after sendMessage has been issued, with the same target id, self id and
                    // message object.
                    CallEndSystemMessageSender(targetUserId, selfUserId, messageObject)()
                }
            }
            // Cleanup runs on every disconnect, whether or not a record was written. DISCONNECT
            // stops the tones. Removing the VoIP listener keeps later events from reaching this
            // instance.
            setLocalVideo(null)
            dispatchConnectStatus(CallStatus.DISCONNECT)
            uninstallTimer()
            cashier.stop()
            RongCallClient.getInstance()?.setVoIPCallListener(null)
            setRemoteUser(null)
            setSelfUser(null)
        }

        /**
         * Caller side: CONNECTING here, with this device as caller, makes dispatchConnectStatus
         * start the outgoing tone. The raw preview is published before connection.
         */
        override fun onCallOutgoing(callSession: RongCallSession, localVideo: SurfaceView?) {
            dispatchConnectStatus(CallStatus.CONNECTING)
            val callType = when (callSession.mediaType) {
                CallMediaType.AUDIO -> CallType.AUDIO
                else -> CallType.VIDEO
            }
            (CallHolder.callType as MutableLiveData).value = callType
            setPreLocalVideo(localVideo)
        }

        override fun onError(errorCode: RongCallCommon.CallErrorCode?) {
            println()
        }

        override fun onFirstRemoteVideoFrame(
            userId: String?,
            frameWidth: Int,
            frameHeight: Int
        ) {
            println()
        }

        override fun onMediaTypeChanged(
            userId: String?,
            mediaType: CallMediaType?,
            video: SurfaceView?
        ) {
            println()
        }

        override fun onNetworkReceiveLost(userId: String?, lossRate: Int) {
            println()
        }

        override fun onNetworkSendLost(lossRate: Int, delay: Int) {
            println()
        }

        override fun onRemoteCameraDisabled(userId: String?, muted: Boolean) {
            println()
        }

        override fun onRemoteMicrophoneDisabled(userId: String?, muted: Boolean) {
            println()
        }

        override fun onRemoteUserAccept(userId: String?, mediaType: CallMediaType?) {
            println()
        }

        override fun onRemoteUserInvited(userId: String?, mediaType: CallMediaType?) {
            println()
        }

        /**
         * Publishes the remote SurfaceView for the call screen to attach. Only this remote event
         * changes state; the others are no-ops.
         */
        override fun onRemoteUserJoined(
            userId: String?,
            mediaType: CallMediaType?,
            userType: Int,
            remoteVideo: SurfaceView?
        ) {
            (remoteVideoView as MutableLiveData).value = remoteVideo
        }

        override fun onRemoteUserLeft(
            userId: String?,
            reason: CallDisconnectedReason?
        ) {
            println()
        }

        override fun onRemoteUserPublishVideoStream(
            userId: String?,
            streamId: String?,
            tag: String?,
            video: SurfaceView?
        ) {
            println()
        }

        override fun onRemoteUserRinging(userId: String?) {
        }

        override fun onRemoteUserUnpublishVideoStream(
            userId: String?,
            streamId: String?,
            tag: String?
        ) {
            println()
        }

    }

    // 来电提醒
    class ReceivedCallListener : IRongReceivedCallListener {
        /**
         * Same setup as onReceivedCall, plus two extra steps: speaker off and microphone on.
         */
        override fun onCheckPermission(callSession: RongCallSession) {
            val builder = RCRTCVideoStreamConfig.Builder.create()
            builder.setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_15)
            builder.setVideoResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_1080_1920)
            builder.setMaxRate(4000)
            builder.setMinRate(400)
            RongCallClient.getInstance()?.setVideoConfig(builder)
            setSpeakerphoneEnable(false)
            setLocalAudioEnable(true)
            // Set before the users are filled. When this device is the callee, CONNECTING starts
            // the incoming ringtone.
            dispatchConnectStatus(CallStatus.CONNECTING)
            // The caller's startCall packed both profiles into extra. A profile is used only when
            // its userId matches the session's caller or self id. Otherwise a CallUser carrying
            // just the id is used.
            val extra = Gson().fromJson(callSession.extra, CallExtra::class.java)
            val callerUser = extra.callerUser?.takeIf { it.userId == callSession.callerUserId } ?: CallUser(
                userId = callSession.callerUserId
            )
            val targetUser = extra.targetUser?.takeIf { it.userId == callSession.selfUserId } ?: CallUser(
                userId = callSession.selfUserId
            )
            setRemoteUser(callerUser)
            setSelfUser(targetUser)
            // The remote party for billing and records is the caller.
            RongCallClient.getInstance()?.setVoIPCallListener(CallListener(callerUser))
            // NEW_TASK is needed because IMContext.context is not required to be an Activity.
            val calIntent = CallIntentFactory.createReceivedPrivateCallIntent(callSession)
            calIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            IMContext.context.startActivity(calIntent)
            val callType = when (callSession.mediaType) {
                CallMediaType.AUDIO -> {
                    CallType.AUDIO
                }
                else -> CallType.VIDEO
            }
            (CallHolder.callType as MutableLiveData).value = callType
        }

        /**
         * Unlike onCheckPermission, this path does not reset speaker and microphone state.
         */
        override fun onReceivedCall(callSession: RongCallSession) {
            val builder = RCRTCVideoStreamConfig.Builder.create()
            builder.setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_15)
            builder.setVideoResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_1080_1920)
            builder.setMaxRate(4000)
            builder.setMinRate(400)
            RongCallClient.getInstance()?.setVideoConfig(builder)
            dispatchConnectStatus(CallStatus.CONNECTING)
            val extra = Gson().fromJson(callSession.extra, CallExtra::class.java)
            val callerUser = extra.callerUser?.takeIf { it.userId == callSession.callerUserId } ?: CallUser(
                userId = callSession.callerUserId
            )
            val targetUser = extra.targetUser?.takeIf { it.userId == callSession.selfUserId } ?: CallUser(
                userId = callSession.selfUserId
            )
            setRemoteUser(callerUser)
            setSelfUser(targetUser)
            RongCallClient.getInstance()?.setVoIPCallListener(CallListener(callerUser))
            val calIntent = CallIntentFactory.createReceivedPrivateCallIntent(callSession)
            calIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            IMContext.context.startActivity(calIntent)
            val callType = when (callSession.mediaType) {
                CallMediaType.AUDIO -> {
                    CallType.AUDIO
                }
                else -> CallType.VIDEO
            }
            (CallHolder.callType as MutableLiveData).value = callType
        }
    }

    internal val chatRepository = ChatRepository()
    val receivedListener: IRongReceivedCallListener = ReceivedCallListener()
    /**
     * The billing LiveData below are the cashier's own objects. Screens observe the cashier
     * directly through these fields.
     */
    private val cashier = CallCashier()

    // 通话类型
    val callType: LiveData<CallType> = MutableLiveData(CallType.AUDIO)

    // 通话过程中的计费数据
    val selfPoint: LiveData<BigDecimal> = cashier.selfPoint
    val selfConsumePoint: LiveData<BigDecimal> = cashier.selfConsumePoint
    val selfCostPoint: LiveData<BigDecimal> = cashier.selfCostPoint
    val selfFeeStatus: LiveData<CallFeeStatus> = cashier.selfFeeStatus
    val remoteCostPoint: LiveData<BigDecimal> = cashier.remoteCostPoint

    // 通话状态
    val callStatus: LiveData<CallStatus> = MutableLiveData()

    /**
     * Delegates to the cashier. The cashier's LiveData fields reflect any resulting change.
     */
    fun refreshStatus() {
        cashier.refreshStatus()
    }

    // 麦克风状态
    val localAudioEnable: LiveData<Boolean> = MutableLiveData(true)

    // 扬声器状态
    val localSpeakerphoneEnable: LiveData<Boolean> = MutableLiveData(false)

    /**
     * Only forwards the change to IMCallModule. localAudioEnable changes only when the module
     * calls back into the listener in init.
     */
    fun setLocalAudioEnable(enable: Boolean) {
        IMCallModule.setLocalAudioEnable(enable)
    }

    /**
     * Same as setLocalAudioEnable: localSpeakerphoneEnable follows the module's callback, not this
     * call.
     */
    fun setSpeakerphoneEnable(enable: Boolean) {
        IMCallModule.setSpeakerphoneEnable(enable)
    }

    val isFloatWindow: LiveData<Boolean> = MutableLiveData(false)

    // 用户信息
    private fun setRemoteUser(user: CallUser?) {
        (remoteUser as MutableLiveData).value = user
    }

    private fun setSelfUser(user: CallUser?) {
        (selfUser as MutableLiveData).value = user
    }

    /**
     * Written only through setRemoteUser and setSelfUser. Both become null after a disconnect.
     */
    val remoteUser: LiveData<CallUser?> = MutableLiveData()
    val selfUser: LiveData<CallUser?> = MutableLiveData()
    /**
     * Follows remoteUser and is null when no call user is set.
     */
    val remoteUserNickname: LiveData<String?> = Transformations.map(remoteUser) {
        it?.nickName
    }

    // 通话时间
    val activeTime: LiveData<Long> = MutableLiveData()

    /**
     * The callbacks assign value, which LiveData only allows on the main thread.
     */
    init {
        IMCallModule.registerCallStatusListeners(object : IMCallStatusListener {
            override fun onChangedLocalAudioEnable(enable: Boolean) {
                (localAudioEnable as MutableLiveData).value = enable
            }

            override fun onChangedLocalSpeakerphoneEnable(enable: Boolean) {
                (localSpeakerphoneEnable as MutableLiveData).value = enable
            }

            override fun onChangedLocalVideoEnable(enable: Boolean) {
            }
        })
    }

    // 铃声
    private var outingRingtone: MediaPlayer? = null
    /**
     * Created on first use with the device's default ringtone. stopCallMedia also triggers its
     * creation.
     */
    private val ringtone by lazy {
        RingtoneManager.getRingtone(
            IMContext.context,
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
        )
    }

    // 与指定用户开启通话
    fun startCall(callType: CallType, localUser: CallUser, remoteUser: CallUser) {
        // Same video settings as the incoming path: 15 fps at 1080x1920, with a bitrate between
        // 400 and 4000.
        val builder = RCRTCVideoStreamConfig.Builder.create()
        builder.setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_15)
        builder.setVideoResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_1080_1920)
        builder.setMaxRate(4000);
        builder.setMinRate(400);
        RongCallClient.getInstance()?.setVideoConfig(builder)
        setSpeakerphoneEnable(false)
        setLocalAudioEnable(true)
        // Clears a DISCONNECT left from the last call, so observers do not see a stale ended
        // state. Passing null also stops the tone that applies to this device, or both tones when
        // there is no session.
        if (callStatus.value == CallStatus.DISCONNECT) {
            dispatchConnectStatus(null)
        }
        setRemoteUser(remoteUser)
        setSelfUser(localUser)
        // Installed before startCall so that onCallOutgoing and later events reach this listener.
        RongCallClient.getInstance()?.setVoIPCallListener(CallListener(remoteUser))
        val type = when (callType) {
            CallType.AUDIO -> {
                CallMediaType.AUDIO
            }
            CallType.VIDEO -> {
                CallMediaType.VIDEO
            }
        }
        // The callee's ReceivedCallListener reads this JSON back as CallExtra to learn both
        // profiles.
        val callExtra = CallExtra(localUser, remoteUser)
        val json = Gson().toJson(callExtra)
        RongCallClient.getInstance()?.startCall(
            Conversation.ConversationType.PRIVATE,
            remoteUser.userId,
            listOf(remoteUser.userId),
            null,
            type,
            json
        )
    }

    fun switchCamera() {
        IMCallModule.switchCamera()
    }

    // 接听
    fun acceptCall() {
        IMCallModule.acceptCall()
    }

    // 挂断
    fun hangUpCall() {
        IMCallModule.hangUpCall()
    }

    val localVideoView: LiveData<SurfaceView?> = MutableLiveData()

    /**
     * Delegates to the cashier.
     */
    fun dispatchCallShow() {
        cashier.dispatchUserShow()
    }

    val remoteVideoView: LiveData<SurfaceView?> = MutableLiveData()

    // 小窗化
    fun switchFloat(context: Context, float: Boolean, intent: Intent, callback: (Boolean) -> Unit) {
        // true shows the floating window on the application context and passes the callback to it.
        // false closes the window and restarts the call screen from the given intent. NEW_TASK is
        // needed because context is not required to be an Activity.
        if (float) {
            CallFloatWindow.show(context.applicationContext, intent, callback)
        } else {
            CallFloatWindow.dismiss()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    // 提示音管理
    private fun dispatchConnectStatus(status: CallStatus?) {
        (callStatus as MutableLiveData).value = status
        // Decides which tone to change. Callee with CONNECTING plays the ringtone; callee with any
        // other status stops it. Caller with CONNECTING plays the outgoing tone; caller with any
        // other status stops it. With no session, both tones stop.
        val callSession = RongCallClient.getInstance()?.callSession
        if (callSession != null) {
            if (status == CallStatus.CONNECTING && callSession.callerUserId != callSession.selfUserId) {
                playCallMedia(RongCallClient.getInstance().context)
            } else if (callSession.callerUserId != callSession.selfUserId) {
                stopCallMedia()
            } else if (status == CallStatus.CONNECTING && callSession.callerUserId == callSession.selfUserId) {
                playOutingMedia()
            } else if (callSession.callerUserId == callSession.selfUserId) {
                stopOutingMedia()
            }
        } else {
            stopCallMedia()
            stopOutingMedia()
        }
    }

    /**
     * Pre-connection form of the preview: no rounded outline and no clipping, drawn as a media
     * overlay.
     */
    private fun setPreLocalVideo(view: SurfaceView?) {
        view?.outlineProvider = null
        view?.clipToOutline = false
        view?.setZOrderMediaOverlay(true)
        (localVideoView as MutableLiveData).value = view
    }

    /**
     * Connected form: corners rounded with radius 10, clipped, and drawn on top of other surfaces.
     */
    private fun setLocalVideo(view: SurfaceView?) {
        view?.outlineProvider = RoundOutlineProvider(10f)
        view?.clipToOutline = true;
        view?.setZOrderOnTop(true)
        (localVideoView as MutableLiveData).value = view
    }

    /**
     * Each call creates a new player and drops the previous reference. It plays the bundled asset
     * with voice-communication attributes. The descriptor can be closed once the data source is
     * set, and playback starts when the async prepare finishes. Any failure only prints the stack
     * trace, and no tone plays.
     */
    private fun playOutingMedia() {
        try {
            if (outingRingtone != null) {
                if (outingRingtone?.isPlaying == true) {
                    outingRingtone?.stop()
                    outingRingtone?.release()
                }
            }
            outingRingtone = null
            val mediaPlayer = MediaPlayer()
            outingRingtone = mediaPlayer
            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .build())
            val descriptor = IMContext.context.assets.openFd("voip_outgoing_ring.mp3")
            mediaPlayer.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
            descriptor.close()
            mediaPlayer.setOnPreparedListener { startPlayer(it) }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startPlayer(player: MediaPlayer) {
        player.start()
    }

    /**
     * Does nothing when no player exists. The reference is cleared, so the next playOutingMedia
     * creates a fresh player.
     */
    private fun stopOutingMedia() {
        outingRingtone?.stop()
        outingRingtone?.release()
        outingRingtone = null
    }

    private fun playCallMedia(context: Context) {
        try {
            // Stays silent when ringing is turned off in RingSettings. The isPlaying check keeps
            // repeated CONNECTING events from restarting the ringtone.
            if (!RingSettings.isRingEnable(context)) return
            if (!ringtone.isPlaying) {
                ringtone.play()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopCallMedia() {
        if (ringtone?.isPlaying == true) {
            ringtone.stop()
        }
    }

    // 时间记录
    private var timer: Timer? = null

    /**
     * Starts from 0 on a non-daemon timer. The first tick runs at once, then one runs every 1000
     * ms, each adding one second to activeTime.
     */
    private fun installTimer() {
        (activeTime as MutableLiveData).value = 0L
        val timer = Timer(false)
        timer.schedule(ActiveTimeTask(), 0L, 1000L)
        this.timer = timer
    }

    /**
     * Stops ticking, and activeTime keeps its last value until the next installTimer resets it.
     */
    private fun uninstallTimer() {
        timer?.cancel()
        timer = null
    }

}
