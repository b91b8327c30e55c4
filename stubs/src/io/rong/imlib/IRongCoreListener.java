/*
 * Stand-in for RongCloud IMLib's IRongCoreListener (io.rong.imlib), not served. Called members only.
 */
package io.rong.imlib;

public interface IRongCoreListener {

    interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus { CONNECTED, UNCONNECTED, SIGN_OUT }
    }
}
