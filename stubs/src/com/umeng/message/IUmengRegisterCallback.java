/*
 * Stand-in for Umeng push (com.umeng.message), not served: the answer to registering the device.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorDesc);
}
