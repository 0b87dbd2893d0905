/*
 * Answers two questions about hardware key protection: whether the package manager reports a given
 * system feature, and whether the key from the key provider sits in secure hardware. The second
 * answer is a nullable Boolean, so a key store failure stays apart from a plain no.
 */
package com.zallador.talsec.security;

import android.content.Context;

/**
 * Tells whether the device has StrongBox and whether a key store key lives in secure hardware.
 */
public class HardwareKeystoreChecker {
    public final Context context;

    public HardwareKeystoreChecker(Context context) {
        this.context = context;
    }

    public boolean hasStrongBox() {
        return context.getPackageManager().hasSystemFeature(XorStrings.decrypt(""));
    }

    public Boolean isKeyInSecureHardware() {
        try {
            // A KeyStoreError, such as one from getKeyProvider, yields null instead of false.
            return new SecureHardwareKeyProbe(getKeyProvider(context)).detect();
        } catch (KeyStoreError e) {
            return null;
        }
    }

    public final KeyEntryManager.HardwareKeyEntry getKeyProvider(Context context) throws KeyStoreError {
        // The cast is checked only at run time, and a provider of another type throws
        // ClassCastException, which isKeyInSecureHardware does not catch.
        return (KeyEntryManager.HardwareKeyEntry) KeyStoreProviders.getKeyStoreProvider(context);
    }
}
