/*
 * Stand-in for RongCloud CallLib's RongCallClient (io.rong.calllib), which no registry serves: one-to-one
 * audio/video calls through RongCloud's servers and the device's camera and microphone. Here a call is
 * held in this process: a started call goes outgoing, is connected when the other side accepts and
 * ends with the reason of whoever hangs up. The other side is played by the static remote* methods
 * (for the host or tests): remoteCall delivers an incoming call to the received-call listener
 * (onCheckPermission while RECORD_AUDIO, or CAMERA for video, is not granted). Video views are plain
 * SurfaceViews (no camera or decoder). Events come on the main thread, as the SDK's do. Called members only.
 */
package io.rong.calllib;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

public class RongCallClient {

    private static final RongCallClient instance = new RongCallClient();
    private static IRongReceivedCallListener receivedCallListener;

    private final Handler main = new Handler(Looper.getMainLooper());
    private IRongCallListener callListener;
    private RongCallSession session;
    private boolean localAudioEnabled = true;
    private boolean localVideoEnabled = true;
    private boolean speakerphoneEnabled;
    private boolean frontCamera = true;
    private RCRTCVideoStreamConfig.Builder videoConfig;

    public static RongCallClient getInstance() {
        return instance;
    }

    public static void setReceivedCallListener(IRongReceivedCallListener listener) {
        receivedCallListener = listener;
    }

    public Context getContext() {
        return RongIMClient.getContext();
    }

    public RongCallSession getCallSession() {
        return session;
    }

    public void setVoIPCallListener(IRongCallListener listener) {
        callListener = listener;
    }

    /**
     * The builder is only stored and nothing here reads it, while the SDK applies it to the local
     * video stream.
     */
    public void setVideoConfig(RCRTCVideoStreamConfig.Builder builder) {
        videoConfig = builder;
    }

    public void startCall(Conversation.ConversationType conversationType, String targetId, List<String> userIds,
                          List<String> observerUserIds, RongCallCommon.CallMediaType mediaType, String extra) {
        String self = RongIMClient.getInstance().getCurrentUserId();
        if (self == null) {
            dispatch(listener -> listener.onError(RongCallCommon.CallErrorCode.NETWORK_UNAVAILABLE));
            return;
        }
        RongCallSession call = new RongCallSession(UUID.randomUUID().toString(), targetId, mediaType, self, self, extra);
        session = call;
        dispatch(listener -> listener.onCallOutgoing(call, video(call)));
    }

    public void acceptCall(String callId) {
        RongCallSession call = session;
        if (call != null && call.getCallId().equals(callId) && call.activeTime == 0
                && !call.getCallerUserId().equals(call.getSelfUserId())) {
            connect(call);
        }
    }

    public void hangUpCall(String callId) {
        RongCallSession call = session;
        if (call != null && call.getCallId().equals(callId)) {
            end(call.activeTime > 0 ? RongCallCommon.CallDisconnectedReason.HANGUP
                    : isCaller(call) ? RongCallCommon.CallDisconnectedReason.CANCEL
                    : RongCallCommon.CallDisconnectedReason.REJECT);
        }
    }

    public void onPermissionGranted() {
        // nothing to open here: the stand-in has no camera or microphone engine
    }

    public void onPermissionDenied() {
        if (session != null) {
            hangUpCall(session.getCallId());
        }
    }

    public boolean isLocalAudioEnabled() {
        return localAudioEnabled;
    }

    public boolean isLocalVideoEnabled() {
        return localVideoEnabled;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphoneEnabled;
    }

    /**
     * These setters only record a flag for the getters; no microphone, camera or speaker is
     * switched, as the SDK's calls do.
     */
    public void setEnableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
    }

    public void setEnableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
    }

    public void setEnableSpeakerphone(boolean enabled) {
        speakerphoneEnabled = enabled;
    }

    /**
     * Only flips the flag; no camera is switched, unlike the SDK.
     */
    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /** The other side calls the signed-in user. */
    public static void remoteCall(String callerUserId, RongCallCommon.CallMediaType mediaType, String extra) {
        RongCallClient client = instance;
        String self = RongIMClient.getInstance().getCurrentUserId();
        if (self == null || client.session != null) {
            return;
        }
        RongCallSession call = new RongCallSession(UUID.randomUUID().toString(), callerUserId, mediaType,
                callerUserId, self, extra);
        client.session = call;
        Context context = client.getContext();
        boolean permitted = context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && (mediaType == RongCallCommon.CallMediaType.AUDIO
                || context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        client.main.post(() -> {
            if (permitted) {
                receivedCallListener.onReceivedCall(call);
            } else {
                receivedCallListener.onCheckPermission(call);
            }
        });
    }

    /** The other side answers the call this user started. */
    public static void remoteAccept() {
        RongCallSession call = instance.session;
        if (call != null && call.activeTime == 0 && instance.isCaller(call)) {
            instance.dispatch(listener -> listener.onRemoteUserAccept(call.getTargetId(), call.getMediaType()));
            instance.connect(call);
        }
    }

    /** The other side hangs up (cancels or rejects before the call is connected). */
    public static void remoteHangUp() {
        RongCallSession call = instance.session;
        if (call != null) {
            instance.end(call.activeTime > 0 ? RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP
                    : instance.isCaller(call) ? RongCallCommon.CallDisconnectedReason.REMOTE_REJECT
                    : RongCallCommon.CallDisconnectedReason.REMOTE_CANCEL);
        }
    }

    private boolean isCaller(RongCallSession call) {
        return call.getCallerUserId().equals(call.getSelfUserId());
    }

    private void connect(RongCallSession call) {
        call.activeTime = System.currentTimeMillis();
        dispatch(listener -> listener.onCallConnected(call, video(call)));
        dispatch(listener -> listener.onRemoteUserJoined(call.getTargetId(), call.getMediaType(), 1, video(call)));
    }

    private void end(RongCallCommon.CallDisconnectedReason reason) {
        RongCallSession call = session;
        session = null;
        dispatch(listener -> listener.onCallDisconnected(call, reason));
    }

    private SurfaceView video(RongCallSession call) {
        return call.getMediaType() == RongCallCommon.CallMediaType.VIDEO ? new SurfaceView(getContext()) : null;
    }

    /** Delivers an event to the listener set when it runs (on the main thread). */
    private void dispatch(Consumer<IRongCallListener> event) {
        main.post(() -> {
            IRongCallListener listener = callListener;
            if (listener != null) {
                event.accept(listener);
            }
        });
    }
}
