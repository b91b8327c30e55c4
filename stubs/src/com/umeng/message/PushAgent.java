/*
 * Stand-in for Umeng push (com.umeng.message), a push service that no registry serves. With no push server
 * behind it, registering hands out a device token made on this device and kept in its preferences; before
 * that there is no registration id. Called members only.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

    private final SharedPreferences preferences;

    private PushAgent(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    /** the state is the device's (its preferences), so each call may have its own agent */
    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void register(IUmengRegisterCallback callback) {
        String token = getRegistrationId();
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_token", token).apply();
        }
        String deviceToken = token;
        // This never calls onFailure, whereas Umeng's server can refuse a registration.
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceToken));
    }

    public String getRegistrationId() {
        return preferences.getString("device_token", "");
    }
}
