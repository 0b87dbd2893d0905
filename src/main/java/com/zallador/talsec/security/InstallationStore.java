package com.zallador.talsec.security;

import android.content.Context;
import android.util.Base64;

import java.util.UUID;

public final class InstallationStore extends HashedStore {
    public final static String idKey = StringDecoder.decode("");
    public final static String bytesKey = StringDecoder.decode(StringDecoder.unpack(""));

    public final String installationId;
    public final AssetVerifier secureStorage;

    public InstallationStore(Context appContext) {
        super(appContext);

        if (!contains(idKey)) {
            this.installationId = UUID.randomUUID().toString();
            putString(idKey, this.installationId);

        } else {
            this.installationId = readString(idKey);
        }

        secureStorage = new AssetVerifier(appContext,
                StringDecoder.decode(""),
                StringDecoder.decode(""));
    }

    public void storeBytes(byte[] assetBytes) {
        putString(StringDecoder.decode(""), Base64.encodeToString(assetBytes, Base64.NO_WRAP));
    }

    public byte[] loadBytes() {
        if (!contains(StringDecoder.decode(""))) {
            return new byte[2];
        }
        return Base64.decode(readString(bytesKey), Base64.NO_WRAP);
    }

    @Override
    public String getSecureValue() {
        return secureStorage.getVerifiedPath();
    }

    public String getInstallationId() {
        return installationId;
    }

}
