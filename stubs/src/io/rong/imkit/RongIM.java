/*
 * Stand-in for RongCloud IMKit's RongIM (io.rong.imkit), not served: the UI kit over IMLib. It keeps no
 * user info cache here and sends through RongIMClient's stand-in. Called members only.
 */
package io.rong.imkit;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class RongIM {

    private static final RongIM instance = new RongIM();

    public static RongIM getInstance() {
        return instance;
    }

    public void delUserInfoCache(String userId) {
        // no user info is cached by this stand-in
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }
}
