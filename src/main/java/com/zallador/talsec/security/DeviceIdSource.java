package com.zallador.talsec.security;

import android.content.Context;

/**
 * Identifiers of the device that reports and the device binding check carry.
 */
public interface DeviceIdSource {

    Provider provider = context -> DeviceFingerprintProvider.Companion.getInstance(context);

    String getAndroidId();

    String getMediaDrmId();

    String getFingerprint();

    interface Provider {
        DeviceIdSource getDeviceIdFor(Context context);
    }
}
