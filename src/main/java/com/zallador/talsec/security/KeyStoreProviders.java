/*
 * Wraps a freshly loaded java.security.KeyStore in a key entry manager. getKeyStoreProvider loads
 * the store, then chooses by API level between KeyStoreEntryChecker and SecretKeyStoreEntry, which
 * share the parameters from createKeySpec. createPrefsProvider pairs the store with a private
 * SharedPreferences file instead.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Creates key entry providers backed by the Android KeyStore.
 */
public class KeyStoreProviders {

    public static final String defaultKeyAlias = XorStrings.decrypt("");
    /**
     * Goes unchanged into every KeyParameters from createKeySpec, so changing it alters the key
     * spec for both providers.
     */
    public static final int keySize = 16;
    public static final String cipherTransform = XorStrings.xorDecode(XorStrings.hexToBytes(""));
    public static final String blockMode = XorStrings.xorDecode(XorStrings.hexToBytes(""));

    public static final String paddingMode = XorStrings.xorDecode(XorStrings.hexToBytes(""));

    /**
     * @param context Context
     * @return instance of the {@link KeyEntryManager}, chosen by API level
     */
    public static KeyEntryManager getKeyStoreProvider(Context context) throws KeyStoreError {
        KeyStore keyStore = loadKeyStore();
        // VERSION_CODES.P is API 28: API 28 gets the strong provider and API 27 the legacy one.
        // The store is loaded before this check either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            return createStrongProvider(XorStrings.decrypt(""), keyStore);
        return createLegacyProvider(XorStrings.decrypt(""), keyStore);
    }

    public static KeyEntryManager.HardwareKeyEntry createStrongProvider(final String keyAlias, KeyStore keyStore) {
        return new KeyStoreEntryChecker(createKeySpec(keyAlias), keyStore);
    }

    /**
     * Needs a Context, unlike the other factories, to open the MODE_PRIVATE preferences file
     * handed to the returned store.
     */
    public static KeyEntryManager createPrefsProvider(final String keyAlias, Context context, KeyStore keyStore) {
        SharedPreferences prefs = context.getSharedPreferences(XorStrings.decrypt(""), Context.MODE_PRIVATE);
        SelfSignedKeyEntryStore.KeySpec keyParameters = new SelfSignedKeyEntryStore.KeySpec(keyAlias, XorStrings.xorDecode(XorStrings.hexToBytes("")));
        return new SelfSignedKeyEntryStore(keyParameters, keyStore, context, prefs);
    }

    public static KeyEntryManager.HardwareKeyEntry createLegacyProvider(final String keyAlias, KeyStore keyStore) {
        return new SecretKeyStoreEntry(createKeySpec(keyAlias), keyStore);
    }

    public static SecretKeyStoreEntry.KeyParameters createKeySpec(String keyAlias) {
        // Requests only PURPOSE_ENCRYPT, with keySize and two decoded mode strings.
        return new SecretKeyStoreEntry.KeyParameters(
                keyAlias, keySize, XorStrings.decrypt(""), KeyProperties.PURPOSE_ENCRYPT,
                XorStrings.xorDecode(XorStrings.hexToBytes("")), XorStrings.xorDecode(XorStrings.hexToBytes(""))
        );
    }

    public static KeyStore loadKeyStore() throws KeyStoreError {
        try {
            KeyStore ks = KeyStore.getInstance(XorStrings.decrypt(""));
            // A KeyStore must be loaded before its entries can be used; null loads it with no
            // input stream or password.
            ks.load(null);
            return ks;
        } catch (KeyStoreException
                 | IOException
                 | CertificateException
                 | NoSuchAlgorithmException e) {
            // All four checked exceptions become one KeyStoreError with code -7772 that keeps the
            // original as its cause.
            throw new KeyStoreError(-7772, XorStrings.decrypt(""), e);
        }
    }
}
