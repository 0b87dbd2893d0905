package com.zallador.talsec.security;

import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProtection;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.SecretKeySpec;

/**
 * A key store entry implementation for managing symmetric/secret keys.
 * Provides functionality for creating, storing, and verifying
 * symmetric keys in a key store.
 *
 * <p>
 * This class extends {@link AbstractKeyEntryStore} to handle SecretKeyEntry
 * types specifically and implements {@link KeyEntryManager.HardwareKeyEntry}.
 * </p>
 *
 * @see AbstractKeyEntryStore
 * @see KeyEntryManager.HardwareKeyEntry
 */
public class SecretKeyStoreEntry extends AbstractKeyEntryStore implements KeyEntryManager.HardwareKeyEntry {
    /** The key specification parameters for creating symmetric keys. */
    public final KeyParameters keyParams;

    /**
     * Parameters for creating symmetric key entries.
     * Extends the basic key specification with symmetric-key-specific properties.
     */
    public static class KeyParameters extends AbstractKeyEntryStore.KeySpec {
        /** Size of the key in bytes */
        public final int keySize;

        /** Key purposes as defined in {@link android.security.keystore.KeyProperties} */
        public final int purposes;

        /** Block cipher mode */
        public final String blockMode;

        /** Padding scheme */
        public final String padding;

        /**
         * Creates a new set of parameters for a symmetric key.
         *
         * @param alias The name/alias for the key
         * @param keySize The size of the key in bytes (must be positive)
         * @param algorithm The key algorithm
         * @param purposes The key's allowed purposes (from {@link android.security.keystore.KeyProperties})
         * @param blockMode The cipher block mode
         * @param padding The padding scheme
         * @throws IllegalArgumentException If the key size is not positive
         */
        public KeyParameters(String alias, int keySize, String algorithm, int purposes, String blockMode, String padding) {
            super(alias, algorithm);
            if (keySize <= 0) {
                throw new IllegalArgumentException(XorStrings.decrypt(""));
            }
            this.keySize = keySize;
            this.purposes = purposes;
            this.blockMode = blockMode;
            this.padding = padding;
        }

        /**
         * Gets the cipher block mode.
         *
         * @return The block mode string
         */
        public String getBlockMode() {
            return blockMode;
        }

        /**
         * Gets the key size in bytes.
         *
         * @return The key size
         */
        public int getKeySize() {
            return keySize;
        }

        /**
         * Gets the padding scheme.
         *
         * @return The padding string
         */
        public String getPadding() {
            return padding;
        }

        /**
         * Gets the allowed key purposes.
         *
         * @return Bit mask of key purposes from {@link android.security.keystore.KeyProperties}
         */
        public int getPurposes() {
            return purposes;
        }
    }

    /**
     * Creates a new secret key store entry with the specified parameters.
     *
     * @param params The key parameters defining the key to be managed
     * @param keyStore The key store
     */
    public SecretKeyStoreEntry(KeyParameters params, KeyStore keyStore) {
        super(params, keyStore);
        this.keyParams = params;
    }

    /**
     * Verifies that a key is functional by attempting to use it with a cipher.
     * Initializes a cipher in ENCRYPT_MODE with the provided key to verify
     * the key's usability.
     *
     * @param key The key to verify
     * @throws NoSuchAlgorithmException If the algorithm is not available
     * @throws InvalidKeyException If the key is invalid for the cipher
     * @throws NoSuchPaddingException If the padding scheme is not available
     */
    @Override
    public void verifyKey(Key key) throws NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(XorStrings.decrypt(""));
        cipher.init(Cipher.ENCRYPT_MODE, key);
    }

    /**
     * Creates a new secret key entry with a new random key.
     * Generates a random key of the specified size and algorithm.
     *
     * @param now Not used for secret keys
     * @return A new KeyStore.SecretKeyEntry containing a random key
     */
    @Override
    public KeyStore.Entry createEntry(Date now) {
        byte[] keyBytes = new byte[keyParams.getKeySize()];
        new SecureRandom().nextBytes(keyBytes);

        SecretKey secretKey = new SecretKeySpec(keyBytes, keyParams.getAlgorithm());

        return new KeyStore.SecretKeyEntry(secretKey);
    }

    /**
     * Returns the entry type class for secret keys.
     *
     * @return The SecretKeyEntry.class
     */
    @Override
    public Class<? extends KeyStore.Entry> getEntryType() {
        return KeyStore.SecretKeyEntry.class;
    }

    /**
     * Extracts the actual key from a secret key entry.
     *
     * @param entry The key store entry containing a secret key
     * @return The extracted SecretKey
     */
    @Override
    public Key extractKey(KeyStore.Entry entry) {
        return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
    }

    /**
     * Creates the appropriate key protection parameters for symmetric keys.
     * Configures the protection with the key's intended purposes, block modes,
     * and padding schemes, without requiring user authentication.
     *
     * @param now Not used for secret keys
     * @return KeyProtection parameters configured for the symmetric key
     */
    @Override
    public KeyStore.ProtectionParameter createProtection(Date now) {
        return new KeyProtection.Builder(keyParams.getPurposes())
                .setBlockModes(keyParams.getBlockMode())
                .setEncryptionPaddings(keyParams.getPadding())
                .setUserAuthenticationRequired(false)
                .setUserAuthenticationValidityDurationSeconds(Integer.MAX_VALUE)
                .build();
    }

    /**
     * Checks if this key is stored in secure hardware.
     * Retrieves key information and checks the hardware security status.
     *
     * @return true if the key is inside secure hardware
     */
    @Override
    public boolean isSecureHardware() throws KeyStoreError {
        return getKeyInfo().isInsideSecureHardware();
    }

    /**
     * Retrieves and validates information about this key from the key store.
     * Obtains the key specification and verifies it matches the expected parameters.
     *
     * @return KeyInfo containing detailed information about the key
     * @throws KeyStoreError If there is an error in the key store
     */
    public final KeyInfo getKeyInfo() throws KeyStoreError {
        Key key = getKey();
        KeyInfo keyInfo = readKeyInfo((SecretKey) key);
        validateKeyInfo(key, keyInfo);
        return keyInfo;
    }

    /**
     * Retrieves information about this secret key from the key store.
     * Uses a SecretKeyFactory to get the KeyInfo specification for the key.
     *
     * @param secretKey The secret key to retrieve information about
     * @return KeyInfo containing detailed information about the key
     * @throws KeyStoreError If the key information cannot be retrieved
     */
    public final KeyInfo readKeyInfo(SecretKey secretKey) throws KeyStoreError {
        try {
            SecretKeyFactory secretKeyFactory =
                    SecretKeyFactory.getInstance(
                            secretKey.getAlgorithm(), XorStrings.decrypt(""));
            return (KeyInfo) secretKeyFactory.getKeySpec(secretKey, KeyInfo.class);
        } catch (InvalidKeySpecException e) {
            throw super.createKeyStoreError(e);
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw super.createCryptoError(e);
        }
    }

    /**
     * Validates that the retrieved key information matches the expected parameters.
     * Checks that the key purposes, size, and algorithm match what was specified
     * in the key parameters.
     *
     * @param key The key to validate
     * @param keyInfo The key information retrieved from the keystore
     * @throws KeyStoreError If the key information doesn't match the expected parameters
     */
    public final void validateKeyInfo(Key key, KeyInfo keyInfo) throws KeyStoreError {
        int purposes = keyInfo.getPurposes();
        int keySizeInBytes = keyInfo.getKeySize() / 8;
        String algorithm = key.getAlgorithm();

        if (purposes != keyParams.getPurposes() ||
                keySizeInBytes != keyParams.getKeySize() ||
                !keyParams.getAlgorithm().equals(algorithm)) {
            throw new KeyStoreError(-7779, null);
        }
    }
}
