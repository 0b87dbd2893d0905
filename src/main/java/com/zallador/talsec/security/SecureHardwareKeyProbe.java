package com.zallador.talsec.security;

/**
 * Tells whether the key of a key store entry lives in secure hardware, creating the key first if
 * it is missing.
 */
public final class SecureHardwareKeyProbe {
    public final KeyEntryManager.HardwareKeyEntry keyProvider;

    public SecureHardwareKeyProbe(KeyEntryManager.HardwareKeyEntry keyProvider) {
        this.keyProvider = keyProvider;
    }

    public Boolean detect() throws KeyStoreError {
        if (!keyProvider.isKeyUsable()) {
            keyProvider.generateKey();
        }
        return keyProvider.isSecureHardware();
    }
}
