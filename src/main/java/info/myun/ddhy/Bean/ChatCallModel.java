/*
 * Getter-only holder filled by deserialization. A type of 0, or any value other than 1, selects
 * video, and a missing user comes back null.
 */
package info.myun.ddhy.Bean;

import info.myun.im.call.CallUser;

/**
 * startRongYunLink 的参数：type 1 语音，其余视频
 */
public class ChatCallModel {

    private int type;
    private CallUser localUser;
    private CallUser remoteUser;

    public int getType() {
        return type;
    }

    public CallUser getLocalUser() {
        return localUser;
    }

    public CallUser getRemoteUser() {
        return remoteUser;
    }
}
