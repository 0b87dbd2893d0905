package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the device has StrongBox and whether a key store key lives in secure hardware.
 */
public class HardwareKeystoreChecker {
    public final Context context;

    public HardwareKeystoreChecker(Context context) {
        this.context = context;
    }

    public boolean hasStrongBox() {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(XorStrings.decrypt(""));
    }

    public Boolean isKeyInSecureHardware() {
        try {
            KeyEntryManager.KeyProviderBuilder keyProvider = getKeyProvider(context);
            return new SecureHardwareKeyProbe(keyProvider).detect();
        } catch (KeyStoreError e) {
            return null;
        }
    }

    public final KeyEntryManager.KeyProviderBuilder getKeyProvider(Context context) throws KeyStoreError {
        return (KeyEntryManager.KeyProviderBuilder) KeyStoreProviders.getKeyStoreProvider(context);
    }
}
