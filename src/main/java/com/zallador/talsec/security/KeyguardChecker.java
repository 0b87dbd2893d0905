/*
 * At start, passes whether the device has a secure lock screen to the base class's report call.
 */
package com.zallador.talsec.security;

import android.content.Context;

/**
 * Reports a device without a screen lock.
 */
public final class KeyguardChecker extends AbstractScreenLockCheck {
    public final KeyguardHelper keyguardHelper;

    public KeyguardChecker(KeyguardHelper keyguardHelper, FlagStore flagStore, DetectionSender sender) {
        super(flagStore, sender);
        this.keyguardHelper = keyguardHelper;
    }

    @Override
    public void checkOnStart(Context context) {
        // KeyguardManager.isDeviceSecure requires API 23 or newer.
        report(keyguardHelper.isSecured());
    }
}
