/*
 * Stand-in for RongCloud CallLib's RongCallCommon (io.rong.calllib), not served. Called members only.
 */
package io.rong.calllib;

public class RongCallCommon {

    public enum CallMediaType { AUDIO, VIDEO }

    /** Why a call ended: CANCEL/REJECT/HANGUP by this user, REMOTE_* by the other one. */
    public enum CallDisconnectedReason { CANCEL, REJECT, HANGUP, REMOTE_CANCEL, REMOTE_REJECT, REMOTE_HANGUP }

    public enum CallErrorCode { NETWORK_UNAVAILABLE }
}
