package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Queries a system feature of the device and the result of a detector built from the context.
 */
public class HardwareKeystoreChecker {
    public final Context context;

    public HardwareKeystoreChecker(Context context) {
        this.context = context;
    }

    public boolean hasSystemFeature2() {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(XorStrings.decrypt(""));
    }

    public Boolean checkFeature() {
        try {
            KeyEntryManager.KeyProviderBuilder result = getFeatureSource(context);
            return new SecureHardwareKeyProbe(result).detect();
        } catch (KeyStoreError e) {
            return null;
        }
    }

    public final KeyEntryManager.KeyProviderBuilder getFeatureSource(Context context) throws KeyStoreError {
        return (KeyEntryManager.KeyProviderBuilder) KeyStoreProviders.getKeyStoreProvider(context);
    }
}
