package com.zallador.talsec.security;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Tells whether the device is protected by a screen lock.
 */
public final class KeyguardHelper {
    public final KeyguardManager keyguardManager;

    public KeyguardHelper(KeyguardManager keyguardManager) {
        this.keyguardManager = keyguardManager;
    }

    /** @return the helper, or null when the device has no keyguard service */
    public static KeyguardHelper from(Context context) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return manager == null ? null : new KeyguardHelper(manager);
    }

    public boolean isSecured() {
        return keyguardManager.isDeviceSecure();
    }
}
