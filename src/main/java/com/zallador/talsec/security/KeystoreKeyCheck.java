/*
 * Checks whether the device identifier and a key pair in a KeyStore are still the ones seen on an
 * earlier run. runKeystoreCheck times a scan that first compares the current getAndroidId value
 * with the value kept in PublicKeyStore. verifyKeystore then loads the key store, looks up the
 * saved public key and the private key entry, and creates a new pair when either is missing;
 * otherwise it sends a random message through encryption and decryption. The three outcomes become
 * a ScanResult handed to the superclass's reportResult, and findings are recorded as strings along
 * the way.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * Checks that the stored identifier is unchanged and that the key pair in the key store still
 * matches the stored public key.
 */
public class KeystoreKeyCheck extends AbstractDeviceBindingCheck {

    public static final String KEY_ONE = XorStrings.decrypt("");
    public static final String KEY_TWO = XorStrings.decrypt(XorStrings.decode(""));
    public static final String KEY_THREE = XorStrings.decrypt(XorStrings.decode(""));

    public final PublicKeyStore publicKeyStore;

    public final DeviceIdSource deviceIds;


    public KeystoreKeyCheck(SecurityEngine engine, DetectionSender eventSender, Context context, DeviceIdSource deviceIds) {
        super(engine, eventSender);
        this.publicKeyStore = new PublicKeyStore(context);
        this.deviceIds = deviceIds;
    }

    @Override
    public boolean runsOnStartingThread() {
        return false;
    }

    @Override
    public void checkOnStart(Context context) {
        runKeystoreCheck(context);
    }

    public void runKeystoreCheck(Context context) {
        super.reportResult(timeCheck(() -> {
            // All three booleans are true in the good case: the identifier is unchanged, the key
            // round trip did not fail, and no key pair had to be recreated after its alias went
            // missing.
            boolean idUnchanged = !checkDeviceIdChanged();
            KeystoreResult keystoreResult = verifyKeystore(context);
            boolean keyMatches = !keystoreResult.failed;
            // keyKept is false only on the missing-alias branch. A first run with no saved public
            // key also creates a pair but reports created as false.
            boolean keyKept = !keystoreResult.created;
            return new ScanResult(idUnchanged, keyMatches, keyKept);
        }));
    }

    /**
     * Tries four cases in order, each returning early. With no readable saved public key it
     * creates a pair and returns (false,false). With the alias missing it records the finding,
     * recreates the pair and returns (false,true). With an unreadable private entry it recreates
     * the pair and returns (false,false). When the round trip does not match it records the
     * finding and returns (true,false). Only a successful round trip reaches the final
     * (false,false).
     */
    public final KeystoreResult verifyKeystore(Context context) {
        try {
            KeyStore ks = KeyStore.getInstance(XorStrings.decrypt(""));
            // load(null) initialises a key store that needs no input stream. KeyStore lookups
            // throw until load has been called.
            ks.load(null);

            PublicKey pub = publicKeyStore.getPublicKey();
            if (pub == null) {
                createKeyPair(ks, context);
                return new KeystoreResult(false, false);
            }

            if (!ks.containsAlias(XorStrings.decrypt(XorStrings.decode("")))) {
                recordString(XorStrings.decrypt(XorStrings.decode("")), XorStrings.decrypt(XorStrings.decode("")));
                createKeyPair(ks, context);
                return new KeystoreResult(false, true);
            }

            KeyStore.PrivateKeyEntry priv = loadPrivateKeyEntry(ks);
            if (priv == null) {
                createKeyPair(ks, context);
                return new KeystoreResult(false, false);
            }

            // A new random UUID each run means the round trip encrypts different plaintext every
            // time.
            String testMessage = UUID.randomUUID().toString();

            if (!testEncryption(pub, priv, testMessage)) {
                recordString(XorStrings.decrypt(XorStrings.decode("")), XorStrings.decrypt(XorStrings.decode("")));
                return new KeystoreResult(true, false);
            }


            return new KeystoreResult(false, false);

        } catch (Exception e) {
            // Any exception while loading or probing the key store gives the same result as a pass
            // with nothing created, so errors here never count as a failure.
            return new KeystoreResult(false, false);
        }
    }


    /**
     * Holds the two outcomes of verifyKeystore. failed is set only when the round trip does not
     * match. created is set only when the alias was gone while a public key was still saved.
     */
    public static class KeystoreResult {
        public final boolean failed;
        public final boolean created;

        public KeystoreResult(boolean failed, boolean created) {
            this.failed = failed;
            this.created = created;
        }

        public static boolean isFailed(KeystoreResult result) {
            return result.failed;
        }

        public static boolean isCreated(KeystoreResult result) {
            return result.created;
        }
    }

    /**
     * Returns null both when getEntry throws and when the entry is not a PrivateKeyEntry, for
     * example when no entry exists. verifyKeystore treats null as a reason to recreate the pair.
     */
    public final KeyStore.PrivateKeyEntry loadPrivateKeyEntry(KeyStore ks) {
        try {
            KeyStore.Entry entry = ks.getEntry(XorStrings.decrypt(""), null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                return (KeyStore.PrivateKeyEntry) entry;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Deletes any entry under the alias before generating, so the new pair replaces it. The public
     * key is saved only if the alias exists after generation, and every exception is swallowed, so
     * a failed generation leaves the previously saved public key unchanged.
     */
    public final void createKeyPair(KeyStore ks, Context context) {
        try {
            if (ks.containsAlias(XorStrings.decrypt(""))) {
                ks.deleteEntry(XorStrings.decrypt(XorStrings.decode("")));
            }

            KeyPairGenerator kpg = KeyPairGenerator.getInstance(
                    XorStrings.decrypt(XorStrings.decode("")),
                    XorStrings.decrypt(XorStrings.decode(""))
            );

            // The 2048-bit pair is usable for encryption and decryption and needs no user
            // authentication, so testEncryption can use it without a prompt.
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                    XorStrings.decrypt(XorStrings.decode("")),
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
            )
                    .setKeySize(2048)
                    .setEncryptionPaddings(XorStrings.decrypt(XorStrings.decode("")))
                    .setUserAuthenticationRequired(false);

            kpg.initialize(builder.build());
            KeyPair keyPair = kpg.generateKeyPair();

            PublicKey pub = keyPair.getPublic();

            if (ks.containsAlias(XorStrings.decrypt(XorStrings.decode("")))) {
                publicKeyStore.savePublicKey(pub);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when PublicKeyStore reports a stored entry and the stored value differs
     * from the current identifier; in that case both the old and new values are recorded. A null
     * current identifier counts as unchanged. When nothing is stored yet, the current identifier
     * is saved and the method returns false, so the first run sets the baseline.
     */
    public final boolean checkDeviceIdChanged() {
        String id = deviceIds.getAndroidId();
        if (id == null) {
            return false;
        }
        if (publicKeyStore.hasStoredKey()) {
            String storedId = publicKeyStore.getStoredValue();
            if (!id.equals(storedId)) {
                recordString(XorStrings.decrypt(""), XorStrings.decrypt(XorStrings.decode("")) + storedId + XorStrings.decrypt(XorStrings.decode("")) + id);
                return true;
            }
        } else {
            publicKeyStore.saveValue(id);
        }
        return false;
    }


    /**
     * Encrypts the message with the saved public key and decrypts it with the key store's private
     * key. The method returns true only if the decrypted UTF-8 text equals the original, so a
     * saved public key that no longer matches the private key fails. Any cipher exception also
     * returns false, which verifyKeystore reports as failed.
     */
    public final boolean testEncryption(PublicKey pub, KeyStore.PrivateKeyEntry priv, String testMessage) {
        try {
            Cipher cipher = Cipher.getInstance(XorStrings.decrypt(""));
            cipher.init(Cipher.ENCRYPT_MODE, pub);
            byte[] cipherWords = cipher.doFinal(testMessage.getBytes(StandardCharsets.UTF_8));
            cipher = Cipher.getInstance(XorStrings.decrypt(XorStrings.decode("")));
            cipher.init(Cipher.DECRYPT_MODE, priv.getPrivateKey());
            byte[] plainWords = cipher.doFinal(cipherWords);
            String decodedMessage = new String(plainWords, StandardCharsets.UTF_8);

            return testMessage.equals(decodedMessage);
        } catch (Exception e) {
            return false;
        }
    }
}
