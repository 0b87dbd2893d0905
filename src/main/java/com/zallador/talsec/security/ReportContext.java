/*
 * Read-only view of the identifiers, secret, contact and stores that reports draw on, plus two
 * static device-id lookups.
 */
package com.zallador.talsec.security;

import android.content.Context;

/**
 * What every report carries about the app, the session and the device.
 */
public interface ReportContext {

    String getAppId();

    String getAppSecret();

    String getSessionId();

    String getWatcherMail();

    ConfigSource getAppInfo();

    DeviceIdSource getDeviceIds();

    EventLog getStateCache();

    static String getPrimaryId(Context context) {
        // Each call asks the shared provider for the context's device ids again, and this
        // interface caches nothing.
        return DeviceIdSource.provider.getDeviceIdFor(context).getAndroidId();
    }

    static String getSecondaryId(Context context) {
        return DeviceIdSource.provider.getDeviceIdFor(context).getMediaDrmId();
    }
}
