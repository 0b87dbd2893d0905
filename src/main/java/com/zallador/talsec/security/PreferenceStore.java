/*
 * Keeps a single string value in a preference namespace managed by PrefsNamespaceStore. putValue,
 * getStoredValue and clearValues are thin wrappers over the inherited putString, contains,
 * readString and remove. Because this class extends PrefsNamespaceStore directly rather than
 * HashedStore, keys reach those methods unchanged and entries sit under their plain names. All
 * stored state lives in the superclass, and this class adds only constant names.
 */
package com.zallador.talsec.security;

import android.content.Context;

/**
 * A persistent storage implementation.
 */
public class PreferenceStore extends PrefsNamespaceStore {
    /**
     * Computed once when the class loads, like every constant here, so each decode costs nothing
     * after the first use.
     */
    public static final String storageName = XorStrings.decrypt("");
    public static final String keyName = XorStrings.xorDecode(XorStrings.hexToBytes(""));
    /**
     * Handed to the superclass constructor together with the namespace name; how the superclass
     * uses the list is decided there.
     */
    public static final String[] keyNames = new String[]{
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
            XorStrings.xorDecode(XorStrings.hexToBytes("")),
            XorStrings.xorDecode(XorStrings.hexToBytes(""))
    };

    public PreferenceStore(Context context) {
        // Passes a name decoded at construction time, not the storageName field, as the namespace.
        super(context, XorStrings.decrypt(""), keyNames);
    }

    /**
     * Get stored value
     *
     * @return stored value, or null if none is stored
     */
    public String getStoredValue() {
        // The presence check comes first, so an absent entry returns null without calling
        // readString.
        if (contains(XorStrings.decrypt(""))) {
            // The key is built with xorDecode over hexToBytes, while the presence check uses
            // decrypt. Both calls must produce the same name, or a stored value can never be
            // returned.
            return readString(XorStrings.xorDecode(XorStrings.hexToBytes("")));
        }
        return null;
    }

    /**
     * Clears saved value
     */
    public void clearValues() {
        // Removes only the single entry written by putValue. Any other names in keyNames are left
        // in place.
        remove(XorStrings.decrypt(""));
    }

    /**
     * Stores a value
     *
     * @param key value to be stored
     */
    public void putValue(String key) {
        // The parameter named key is stored as the value, under a fixed decoded name. Calling this
        // again overwrites the previous value.
        putString(XorStrings.decrypt(""), key);
    }
}
