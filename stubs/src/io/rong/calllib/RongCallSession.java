/*
 * Stand-in for RongCloud CallLib's RongCallSession (io.rong.calllib), not served: one call between the
 * signed-in user and another. Called members only.
 */
package io.rong.calllib;

import android.os.Parcel;
import android.os.Parcelable;

public class RongCallSession implements Parcelable {

    private final String callId;
    private final String targetId;
    private final RongCallCommon.CallMediaType mediaType;
    private final String callerUserId;
    private final String selfUserId;
    private final String extra;
    long activeTime;

    RongCallSession(String callId, String targetId, RongCallCommon.CallMediaType mediaType, String callerUserId,
                    String selfUserId, String extra) {
        this.callId = callId;
        this.targetId = targetId;
        this.mediaType = mediaType;
        this.callerUserId = callerUserId;
        this.selfUserId = selfUserId;
        this.extra = extra;
    }

    public String getCallId() {
        return callId;
    }

    /** The other user. */
    public String getTargetId() {
        return targetId;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public String getCallerUserId() {
        return callerUserId;
    }

    public String getSelfUserId() {
        return selfUserId;
    }

    public String getExtra() {
        return extra;
    }

    /** When the call was connected (ms), 0 before. */
    public long getActiveTime() {
        return activeTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        dest.writeString(targetId);
        dest.writeString(mediaType.name());
        dest.writeString(callerUserId);
        dest.writeString(selfUserId);
        dest.writeString(extra);
        dest.writeLong(activeTime);
    }

    public static final Creator<RongCallSession> CREATOR = new Creator<RongCallSession>() {
        @Override
        public RongCallSession createFromParcel(Parcel in) {
            RongCallSession session = new RongCallSession(in.readString(), in.readString(),
                    RongCallCommon.CallMediaType.valueOf(in.readString()), in.readString(), in.readString(), in.readString());
            session.activeTime = in.readLong();
            return session;
        }

        @Override
        public RongCallSession[] newArray(int size) {
            return new RongCallSession[size];
        }
    };
}
