/*
 * Wraps one KeyStore entry, found by the alias in KeySpec, behind the generate, get, delete and
 * usability operations, and turns KeyStoreException and crypto exceptions into KeyStoreError with
 * fixed numeric codes. Subclasses supply the entry, its protection, key extraction, key
 * verification and the expected entry type, and this class calls them in order. generateKey builds
 * the entry and its protection from one Date and stores them. getKey checks presence, then loads
 * the entry, extracts the key and validates it. The constructor rejects a key store whose provider
 * name does not match the expected one.
 */
package com.zallador.talsec.security;

import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.UserNotAuthenticatedException;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.util.Date;

import javax.crypto.NoSuchPaddingException;

/**
 * Base class for a key entry kept in a {@link KeyStore}.
 * Every key is checked by the subclass before it is returned.
 */
public abstract class AbstractKeyEntryStore implements KeyEntryManager {
    /**
     * Immutable pair of the alias, used as the entry name in every KeyStore call here, and the
     * algorithm name, which subclasses may check.
     */
    public static class KeySpec {
        public final String alias;
        public final String algorithm;

        public KeySpec(String alias, String algorithm) {
            this.alias = alias;
            this.algorithm = algorithm;
        }

        public String getAlgorithm() {
            return algorithm;
        }

        public String getAlias() {
            return alias;
        }
    }

    public static final String FIRST_CONSTANT = XorStrings.decrypt("");

    public final KeySpec keySpec;
    public final KeyStore keyStore;

    /**
     * Constructor for the Key Manager
     *
     * @param keySpec Alias and algorithm of the key
     * @param keyStore Key store that holds the entry
     *
     */
    public AbstractKeyEntryStore(KeySpec keySpec, KeyStore keyStore) {
        this.keySpec = keySpec;
        // The check runs before the key store is stored, so a mismatched provider makes
        // construction fail with IllegalArgumentException and no instance exists.
        if (!hasExpectedProvider(keyStore)) {
            throw new IllegalArgumentException(XorStrings.decrypt(""));
        }
        this.keyStore = keyStore;
    }

    public final boolean hasExpectedProvider(KeyStore keyStore) {
        // Exact, case-sensitive comparison with the provider's name; keyStore must not be null.
        return XorStrings.decrypt("").equals(keyStore.getProvider().getName());
    }

    @Override
    public boolean isKeyUsable() throws KeyStoreError {
        // Only presence is checked, with no load or verification, so a present entry whose key has
        // been invalidated still counts as usable.
        return isKeyPresent();
    }

    @Override
    public void deleteKey() throws KeyStoreError {
        try {
            removeEntry();
        } catch (KeyStoreException e) {
            throw createError(XorStrings.decrypt(""), e);
        }
    }

    @Override
    public void generateKey() throws KeyStoreError {
        // One instant is shared so that the entry and its protection are built from the same time.
        Date now = new Date();
        storeEntry(createEntry(now), createProtection(now));
    }

    @Override
    public Key getKey() throws KeyStoreError {
        if (!isKeyPresent()) {
            // A missing entry is reported as code -7778 with no cause, the same code loadEntry
            // uses when getEntry returns null.
            throw createKeyStoreError(null);
        }
        Key key = extractKey(fetchEntry());
        // validateKey returns normally when the key only needs user authentication, so the
        // returned key may still need the user to authenticate before use.
        validateKey(key);
        return key;
    }

    public final boolean isKeyPresent() throws KeyStoreError {
        try {
            return hasKeyEntry();
        } catch (KeyStoreException e) {
            throw createError(XorStrings.decrypt(""), e);
        }
    }

    /**
     * Both checks must pass: the alias must exist and its entry must be of the subclass's type, so
     * an alias holding another entry type counts as absent.
     */
    public boolean hasKeyEntry() throws KeyStoreException {
        boolean containsAlias = keyStore.containsAlias(keySpec.getAlias());
        boolean entryInstanceOf = keyStore.entryInstanceOf(keySpec.getAlias(), getEntryType());
        return containsAlias && entryInstanceOf;
    }

    public KeyStoreError createKeyError() {
        return new KeyStoreError(-4443, XorStrings.decrypt(""));
    }

    public KeyStoreError createInvalidatedError() {
        return new KeyStoreError(-7779, null);
    }

    public KeyStore.Entry fetchEntry() throws KeyStoreError {
        try {
            return loadEntry();
        } catch (NoSuchAlgorithmException | KeyStoreException | UnrecoverableEntryException e) {
            throw createError(XorStrings.decrypt(""), e);
        }
    }

    public KeyStore.Entry loadEntry() throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, KeyStoreError {
        // No protection parameter is passed, and getEntry returns null when the alias is absent.
        KeyStore.Entry entry = keyStore.getEntry(keySpec.getAlias(), null);

        if (entry == null) {
            throw createKeyStoreError(null);
        }
        return entry;
    }

    public final void removeEntry() throws KeyStoreException {
        keyStore.deleteEntry(keySpec.getAlias());
    }

    public final void validateKey(Key key) throws KeyStoreError {
        try {
            verifyKey(key);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw createCryptoError(e);
        } catch (InvalidKeyException e) {
            // NOTE: Key cannot be used without user authentication
            if (e instanceof UserNotAuthenticatedException) {
                return;
            }
            // NOTE: Key has been permanently invalidated
            if (e instanceof KeyPermanentlyInvalidatedException) {
                // Code -7779 with no message marks a key that can never be used again.
                throw createInvalidatedError();
            }
            // Any other invalid key
            throw createError(XorStrings.decrypt(""), e);
        }
    }

    public KeyStoreError createCryptoError(Exception cause) {
        return new KeyStoreError(-7773, XorStrings.decrypt(""), cause);
    }

    /**
     * Hooks called by this class: extractKey from getKey, createEntry and createProtection from
     * generateKey, verifyKey from validateKey, and getEntryType from hasKeyEntry.
     */
    public abstract Key extractKey(KeyStore.Entry entry);
    public abstract KeyStore.Entry createEntry(Date now) throws KeyStoreError;
    public abstract KeyStore.ProtectionParameter createProtection(Date now);
    public abstract void verifyKey(Key key) throws NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException;
    public abstract Class<? extends KeyStore.Entry> getEntryType();

    public final void storeEntry(KeyStore.Entry entry, KeyStore.ProtectionParameter protection) throws KeyStoreError {
        try {
            keyStore.setEntry(keySpec.getAlias(), entry, protection);
        } catch (KeyStoreException e) {
            throw createError(XorStrings.decrypt(""), e);
        }
    }

    public final KeyStoreError createError(String key, Exception cause) {
        // Every wrapped KeyStoreException, and every other invalid-key case, gets code -7772; the
        // string argument is the error message.
        return new KeyStoreError(-7772, key, cause);
    }

    public KeyStoreError createKeyStoreError(Exception cause) {
        return new KeyStoreError(-7778, XorStrings.decrypt(""), cause);
    }
}
