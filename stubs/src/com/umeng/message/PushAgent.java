/*
 * Stand-in for Umeng push (com.umeng.message), a push service that no registry serves: the device never
 * registers, so it has no registration id. Called members only.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public String getRegistrationId() {
        return "";
    }
}
