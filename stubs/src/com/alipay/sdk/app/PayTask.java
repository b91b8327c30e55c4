/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), a payment service that no registry serves.
 * Billing is not rebuilt: every order answers unpaid (6001, cancelled), unless a test's own call sets paid.
 * Called members only.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static boolean paid = false;

    public PayTask(Activity activity) {
    }

    /** for tests only */
    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    /** blocks like the SDK's, so callers run it off the main thread; the answer is the SDK's raw result string */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
