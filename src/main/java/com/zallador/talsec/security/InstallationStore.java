/*
 * Persists a per-installation identifier and a byte blob in a HashedStore and supplies the
 * credentials secret. The constructor reuses the stored id or creates and saves a random UUID, so
 * the id stays stable across launches until the stored data is cleared. Bytes are kept as
 * unwrapped Base64 text.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.util.Base64;

import java.util.UUID;

public final class InstallationStore extends HashedStore implements ContextSource.Credentials {
    public final static String idKey = XorStrings.decrypt("");
    public final static String bytesKey = XorStrings.decrypt(XorStrings.decode(""));

    public final String installationId;
    public final AssetVerifier assetVerifier;

    public InstallationStore(Context appContext) {
        super(appContext);

        // On first launch no id is stored yet, so a random UUID is generated and written before it
        // is used.
        if (!contains(idKey)) {
            this.installationId = UUID.randomUUID().toString();
            putString(idKey, this.installationId);

        } else {
            this.installationId = readString(idKey);
        }

        assetVerifier = new AssetVerifier(appContext,
                XorStrings.decrypt(""),
                XorStrings.decrypt(""));
    }

    public void storeBytes(byte[] assetBytes) {
        putString(XorStrings.decrypt(""), Base64.encodeToString(assetBytes, Base64.NO_WRAP));
    }

    public byte[] loadBytes() {
        if (!contains(XorStrings.decrypt(""))) {
            // With nothing stored, a new two-byte array is returned instead of null, so callers
            // need no null check.
            return new byte[2];
        }
        return Base64.decode(readString(bytesKey), Base64.NO_WRAP);
    }

    @Override
    public String getSecret() {
        // The secret is the path reported by the asset verifier, not a stored value.
        return assetVerifier.getVerifiedPath();
    }

    public String getInstallationId() {
        return installationId;
    }

}
