package com.zallador.talsec.security;

/**
 * What the app expects of itself (package names, signing hashes, stores), its installer and the
 * device's ids.
 */
public final class ConfigSource {
    public final String storeName;
    public final String[] packageNames;
    public final String[] signatureHashes;
    public final String[] stores;
    public final String deviceId;
    public final String deviceSecret;

    public ConfigSource(String storeName, String[] packageNames, String[] signatureHashes, String[] stores,
                        String deviceId, String deviceSecret) {
        this.storeName = storeName;
        this.packageNames = packageNames;
        this.signatureHashes = signatureHashes;
        this.stores = stores;
        this.deviceId = deviceId;
        this.deviceSecret = deviceSecret;
    }

    /** Installer of the app, null when unknown. */
    public String getStoreName() {
        return storeName;
    }

    /** Package names the app may run under. */
    public String[] getExpectedPackages() {
        return packageNames;
    }

    public String[] getKnownSignatureHashes() {
        return signatureHashes;
    }

    /** Stores besides the default one that may install the app. */
    public String[] getTrustedInstallers() {
        return stores;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }
}
