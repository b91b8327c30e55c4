/*
 * Stand-in for the OpenInstall SDK (com.fm.openinstall), which no registry serves: an install-attribution
 * service. This plain stand-in has no attribution server to ask, so an install carries no channel and no data.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppInstallAdapter {
    public abstract void onInstall(AppData appData);
}
