/*
 * At start, decides whether keys are hardware-backed, through either StrongBox or the key probe,
 * and hands that answer to the base class's reportInverted.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.os.Build;

/**
 * Reports a device whose key store is not backed by secure hardware.
 */
public final class HardwareKeystoreDetector extends AbstractHardwareKeystoreCheck {
    public final HardwareKeystoreChecker keystoreChecker;

    public HardwareKeystoreDetector(Context context, FlagStore flagStore, DetectionSender sender) {
        super(flagStore, sender);
        this.keystoreChecker = new HardwareKeystoreChecker(context);
    }

    @Override
    public void checkOnStart(Context context) {
        boolean strongBox = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && keystoreChecker.hasStrongBox();
        // Short-circuit: when StrongBox is present the key probe is skipped, and a null probe
        // result counts as not secure.
        reportInverted(strongBox || Boolean.TRUE.equals(keystoreChecker.isKeyInSecureHardware()));
    }
}
