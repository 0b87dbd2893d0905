/*
 * Stores two strings through a HashedStore: an identifier value and a public key encoded as Base64
 * without line wraps. getPublicKey reverses the encoding with a KeyFactory and an
 * X509EncodedKeySpec, so a key must be written by savePublicKey to be read back. Each getter
 * returns null when its contains check fails.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * Keeps the stored identifier and the encoded public key of the key store check.
 */
public class PublicKeyStore {

    public static final String KEY_NAME = XorStrings.decrypt("");
    public static final String VALUE_NAME = XorStrings.decrypt(XorStrings.decode(""));

    public final HashedStore hashedStore;

    public PublicKeyStore(Context context) {
        hashedStore = new HashedStore(context);
    }

    public boolean hasStoredKey() {
        return hashedStore.contains(XorStrings.decrypt(""));
    }

    public String getStoredValue() {
        if (!hashedStore.contains(XorStrings.decrypt(""))) {
            return null;
        }
        return hashedStore.readString(XorStrings.decrypt(XorStrings.decode("")));
    }

    public PublicKey getPublicKey() {
        if (!hashedStore.contains(XorStrings.decrypt(""))) {
            return null;
        }
        String encodedKey = hashedStore.readString(XorStrings.decrypt(XorStrings.decode("")));

        PublicKey publicKey;
        try {
            // Any failure here, such as bad Base64, an unknown algorithm or a spec that does not
            // parse, returns null. KeystoreKeyCheck treats null like a first run and generates a
            // new key pair.
            byte[] decodedKey = Base64.decode(encodedKey, Base64.NO_WRAP);
            KeyFactory keyFactory = KeyFactory.getInstance(XorStrings.decrypt(XorStrings.decode("")));
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedKey);
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            return null;
        }
        return publicKey;
    }

    public void saveValue(String value) {
        hashedStore.putString(XorStrings.decrypt(""), value);
    }
    public void savePublicKey(PublicKey publicKey) {
        // getEncoded on a public key gives its X.509 encoding, which matches the
        // X509EncodedKeySpec that getPublicKey uses to read it back.
        String encodedKey = Base64.encodeToString(publicKey.getEncoded(), Base64.NO_WRAP);
        hashedStore.putString(XorStrings.decrypt(""), encodedKey);
    }
}
