package com.zallador.talsec.security;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import kotlin.text.Charsets;

/**
 * A persistent storage implementation.
 * Keys are hashed before being stored.
 */
public class HashedStore extends PrefsNamespaceStore {
    public static final String storageName = XorStrings.decrypt("");

    public static final String separator = XorStrings.xorDecode(XorStrings.hexToBytes(""));

    public static final String[] hashedKeys = new String[]{
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes(""))
    };

    public HashedStore(Context context) {
        super(
                context, XorStrings.decrypt(""),
                HashedStore.hashedKeys
        );
        deleteLegacyFile(context);
        remove(HashedStore.hashBase64(XorStrings.decrypt("")));
    }

    /**
     * Hashes the input and encodes the hash to base64.
     *
     * @param input the input string to be hashed.
     * @return the base64-encoded hash of the input string, or the input itself if hashing fails.
     */
    public static String hashBase64(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance(XorStrings.decrypt(""));
            byte[] hash = digest.digest(input.getBytes(Charsets.UTF_8));

            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            return input;
        }
    }

    /**
     * Deletes a legacy storage file if it exists.
     *
     * @param context the application context used to access the file system.
     */
    public final void deleteLegacyFile(Context context) {
        try {
            File legacyStorage = new File(context.getFilesDir().getParent() + directoryPath + XorStrings.decrypt("") + XorStrings.decrypt(""));
            if (legacyStorage.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Files.delete(legacyStorage.toPath());
                } else {
                    if (!legacyStorage.delete()) {
                        new KeyStoreError(-7774, XorStrings.decrypt(""));
                    }
                }
            }
        } catch (Exception e) {
            new KeyStoreError(-7774, XorStrings.decrypt(""), e);
        }
    }

    /**
     * Returns a stored string value for the given key, or null if the key is not found.
     *
     * @param key the key for the stored value.
     * @return the stored string value for the given key, or null if the key is not found.
     */
    @Override
    public String readString(String key) {
        String keyHashed = hashBase64(key);
        if (prefs.contains(keyHashed)) {
            return super.readString(keyHashed);
        }
        return super.readString(key);
    }

    /**
     * This method stores a string value under the hash of its key.
     *
     * @param key   the key to be associated with the value
     * @param value the string value to be stored
     */
    @Override
    public void putString(String key, String value) {
        super.putString(hashBase64(key), value);
    }

    /**
     * Returns true if the specified key exists in the storage, false otherwise.
     *
     * @param key the key to check for existence.
     * @return true if the specified key exists in the storage, false otherwise.
     */
    @Override
    public boolean contains(String key) {
        return readString(key) != null;
    }
}
