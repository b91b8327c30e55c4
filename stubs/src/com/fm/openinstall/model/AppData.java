/*
 * Stand-in for the OpenInstall SDK (com.fm.openinstall), which no registry serves: an install-attribution
 * service. This plain stand-in has no attribution server to ask, so an install carries no channel and no data.
 */
package com.fm.openinstall.model;

public class AppData {

    private final String channel;
    private final String data;

    public AppData(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }
}
