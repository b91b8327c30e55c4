/*
 * Stand-in for RongCloud IMLib's RongIMClient (io.rong.imlib), which no registry serves: the client of
 * RongCloud's IM server. Here the server lives in this process: it signs in the user a token was issued
 * for (issueToken plays the server API the app's own server asks for tokens), reports connection changes
 * to RongCoreClient's listeners and keeps the messages sent to it. Answers come on the main thread, as
 * the SDK's do. Called members only.
 */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.IRongCoreListener.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RongIMClient {

    private static final RongIMClient instance = new RongIMClient();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final List<Message> serverMessages = Collections.synchronizedList(new ArrayList<>());
    private static Context context;
    private static String appKey;
    private static volatile String currentUserId;

    public enum DatabaseOpenStatus { DATABASE_OPEN_SUCCESS }

    public enum ConnectionErrorCode { RC_CONN_TOKEN_INCORRECT, RC_CONN_APP_KEY_INVALID }

    public enum ErrorCode { RC_NET_UNAVAILABLE }

    public abstract static class ConnectCallback {
        public abstract void onDatabaseOpened(DatabaseOpenStatus databaseOpenStatus);

        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void init(Context context, String appKey) {
        RongIMClient.context = context.getApplicationContext();
        RongIMClient.appKey = appKey;
    }

    /** The server side: a token for [userId], as RongCloud's server API gives the app's server. */
    public static String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /** The server side: every message sent to the server, oldest first. */
    public static List<Message> serverMessages() {
        return new ArrayList<>(serverMessages);
    }

    /** The context given to init (the application). */
    public static Context getContext() {
        return context;
    }

    public static void connect(String token, ConnectCallback callback) {
        main.post(() -> {
            if (appKey == null || appKey.isEmpty()) {
                callback.onError(ConnectionErrorCode.RC_CONN_APP_KEY_INVALID);
                return;
            }
            String userId = tokens.get(token);
            if (userId == null) {
                callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                return;
            }
            currentUserId = userId;
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            RongCoreClient.dispatch(ConnectionStatus.CONNECTED);
            callback.onSuccess(userId);
        });
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void disconnect() {
        if (currentUserId != null) {
            currentUserId = null;
            main.post(() -> RongCoreClient.dispatch(ConnectionStatus.UNCONNECTED));
        }
    }

    public void logout() {
        currentUserId = null;
        main.post(() -> RongCoreClient.dispatch(ConnectionStatus.SIGN_OUT));
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        main.post(() -> {
            callback.onAttached(message);
            if (currentUserId == null) {
                callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
                return;
            }
            message.setSentTime(System.currentTimeMillis());
            serverMessages.add(message);
            callback.onSuccess(message);
        });
    }

    /** The newest conversations (of the given types) whose last message is older than timeStamp (0: newest). */
    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timeStamp, int count,
                                          Conversation.ConversationType... types) {
        main.post(() -> {
            if (currentUserId == null) {
                callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
                return;
            }
            Map<String, Conversation> latest = new LinkedHashMap<>();
            for (Message m : serverMessages()) {
                if (Arrays.asList(types).contains(m.getConversationType())) {
                    latest.put(m.getConversationType() + "/" + m.getTargetId(),
                            new Conversation(m.getConversationType(), m.getTargetId(), m.getSentTime()));
                }
            }
            List<Conversation> list = new ArrayList<>();
            for (Conversation c : latest.values()) {
                if (timeStamp == 0 || c.getSentTime() < timeStamp) {
                    list.add(c);
                }
            }
            list.sort((a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
            callback.onSuccess(list.subList(0, Math.min(count, list.size())));
        });
    }
}
