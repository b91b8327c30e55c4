/*
 * Stand-in for RongCloud IMLib's RongCoreClient (io.rong.imlib), not served: holds the connection status
 * listeners; RongIMClient's stand-in reports its connection changes through them. Called members only.
 */
package io.rong.imlib;

import io.rong.imlib.IRongCoreListener.ConnectionStatusListener;

import java.util.ArrayList;
import java.util.List;

public class RongCoreClient {

    private static final List<ConnectionStatusListener> listeners = new ArrayList<>();

    public static void addConnectionStatusListener(ConnectionStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeConnectionStatusListener(ConnectionStatusListener listener) {
        listeners.remove(listener);
    }

    static void dispatch(ConnectionStatusListener.ConnectionStatus status) {
        for (ConnectionStatusListener listener : new ArrayList<>(listeners)) {
            listener.onChanged(status);
        }
    }
}
