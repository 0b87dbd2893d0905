/*
 * Stores a PrivateKeyEntry whose key pair is decoded from embedded Base64 PKCS#8 and X.509
 * encodings, together with a certificate signed by that same pair, using protection that requires
 * encryption. A per-alias flag in SharedPreferences is set after a successful generation and
 * cleared after a successful deletion. While the flag is set, hasKeyEntry reports true without
 * asking the key store, and loadEntry turns a missing entry into the invalidated error. This
 * separates a key that was created and then lost from one that was never created. A key counts as
 * valid when a signature can be initialized with it.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.KeyStoreParameter;
import android.util.Base64;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;
import java.util.Random;

import org.spongycastle.asn1.x500.X500NameBuilder;
import org.spongycastle.asn1.x500.style.BCStyle;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Stores a private key entry with a self-signed certificate in a {@link KeyStore}.
 * A flag in shared preferences records that the key was generated, and the key is
 * checked by initializing a signature with it.
 */
public class SelfSignedKeyEntryStore extends AbstractKeyEntryStore {
    public static final String FIRST_CONSTANT = XorStrings.decrypt("");
    public static final String SECOND_CONSTANT = XorStrings.xorDecode(XorStrings.hexToBytes(""));

    public final Context context;
    /**
     * Holds the same object as the base class's keySpec; createPrivateKey and createPublicKey read
     * the algorithm through this field.
     */
    public final KeySpec keySpec;
    public final SharedPreferences preferences;

    /**
     * Constructor for the Key Manager
     *
     * @param keySpec Alias and algorithm of the key
     * @param keyStore Key store that holds the entry
     * @param context Used when creating KeyStore entry
     * @param preferences Holds the flag that the key was generated
     *
     */
    public SelfSignedKeyEntryStore(KeySpec keySpec, KeyStore keyStore, Context context, SharedPreferences preferences) {
        super(keySpec, keyStore);

        // The algorithm must match exactly, or construction fails with the rejected algorithm at
        // the start of the message. The base constructor has already checked the provider by this
        // point.
        if (!XorStrings.decrypt("").equals(keySpec.getAlgorithm())) {
            throw new IllegalArgumentException(keySpec.getAlgorithm() + XorStrings.decrypt(""));
        }

        this.context = context;
        this.keySpec = keySpec;
        this.preferences = preferences;
    }


    @Override
    public Key extractKey(KeyStore.Entry entry) {
        // The cast assumes a PrivateKeyEntry, the type getEntryType declares.
        return ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
    }

    @Override
    public void verifyKey(Key key) throws NoSuchAlgorithmException, InvalidKeyException {
        // Initializing a signer is enough to exercise the key, and an InvalidKeyException from it
        // reaches validateKey's mapping unchanged.
        Signature
                .getInstance(XorStrings.decrypt(""))
                .initSign((PrivateKey) key);
    }

    public final KeyStore.Entry createSelfSignedEntry(Date now) throws KeyGenerationException {
        // The pair is decoded from fixed encodings rather than freshly generated, so every alias
        // stored through this class receives the same key material.
        KeyPair keyPair = generateKeyPair();
        Certificate certificate = createCertificate(keyPair, now);
        return new KeyStore.PrivateKeyEntry(keyPair.getPrivate(), new Certificate[]{certificate});
    }

    @Override
    public void generateKey() throws KeyStoreError {
        // The flag is written only after the entry is stored, so a failed store leaves the flag as
        // it was.
        super.generateKey();
        storeFlag(true);
    }

    @Override
    public boolean hasKeyEntry() throws KeyStoreException {
        // Short-circuit: while the flag is set, the key store is not queried, getKey goes on to
        // loadEntry, and a lost entry surfaces there.
        return isFlagged() || super.hasKeyEntry();
    }

    @Override
    public Class<? extends KeyStore.Entry> getEntryType() {
        return KeyStore.PrivateKeyEntry.class;
    }

    @Override
    public KeyStore.Entry loadEntry() throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, KeyStoreError {
        try {
            return super.loadEntry();
        } catch (KeyStoreError t) {
            // Example: if the flag is true and the entry has been removed, getEntry returns null,
            // the base class throws -7778, and it is rethrown here as -7779. With the flag false,
            // -7778 passes through unchanged.
            if (t.getCode() == -7778 && isFlagged()) {
                throw createInvalidatedError();
            }
            throw t;
        }
    }

    public final KeyPair generateKeyPair() throws KeyGenerationException {
        // The private key is decoded first, and a failure in either key gives code -4443 with no
        // cause attached.
        PrivateKey privateKey = createPrivateKey();
        PublicKey publicKey = createPublicKey();
        return new KeyPair(publicKey, privateKey);
    }

    public final PrivateKey createPrivateKey() throws KeyGenerationException {
        try {
            byte[] binaryKey = Base64.decode(
                    XorStrings.decrypt(""),
                    Base64.NO_WRAP);

            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(binaryKey);
            return KeyFactory
                    .getInstance(this.keySpec.getAlgorithm())
                    .generatePrivate(keySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new KeyGenerationException(-4443, XorStrings.decrypt(""));
        }
    }

    public final PublicKey createPublicKey() throws KeyGenerationException {
        try {
            byte[] binaryKey = Base64.decode(
                    XorStrings.decrypt(""),
                    Base64.NO_WRAP);

            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(binaryKey);
            return KeyFactory
                    .getInstance(this.keySpec.getAlgorithm())
                    .generatePublic(keySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new KeyGenerationException(-4443, XorStrings.decrypt(""));
        }
    }

    public final String getPreferenceKey() {
        // A fixed prefix plus the alias gives each alias its own flag in shared preferences.
        return XorStrings.decrypt("") + keySpec.getAlias();
    }

    public final boolean isFlagged() {
        // Defaults to false when the flag was never written.
        return preferences.getBoolean(getPreferenceKey(), false);
    }

    @Override
    public KeyStore.Entry createEntry(Date now) throws KeyStoreError {
        try {
            return createSelfSignedEntry(now);
        } catch (KeyGenerationException e) {
            // Wraps the generation failure as code -7775 and keeps it as the cause.
            throw new KeyStoreError(-7775, XorStrings.decrypt(""), e);
        }
    }

    public final Certificate createCertificate(KeyPair keyPair, Date now) throws CertificateGenerationException {
        return buildCertificate(keyPair, now);
    }

    @Override
    public KeyStore.ProtectionParameter createProtection(Date now) {
        // Ignores now; the only setting applied is that the entry must be encrypted.
        return new KeyStoreParameter.Builder(context)
                .setEncryptionRequired(true)
                .build();
    }

    public final void storeFlag(boolean set) {
        String key = getPreferenceKey();
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // isFlagged sees the new value immediately.
        preferences.edit().putBoolean(key, set).apply();
    }

    @Override
    public void deleteKey() throws KeyStoreError {
        // The flag is cleared only after the deletion succeeds, so a failed delete leaves it set.
        super.deleteKey();
        storeFlag(false);
    }

    public static X509Certificate buildCertificate(KeyPair keyPair, Date now) throws CertificateGenerationException {
        // Subject and issuer name
        X500NameBuilder subjectBuilder = new X500NameBuilder(BCStyle.INSTANCE);
        // The same name is used as both subject and issuer, which makes the certificate
        // self-signed.
        subjectBuilder.addRDN(BCStyle.OU, XorStrings.decrypt(""));
        subjectBuilder.addRDN(BCStyle.O, XorStrings.xorDecode(XorStrings.hexToBytes("")));
        subjectBuilder.addRDN(BCStyle.CN, XorStrings.xorDecode(XorStrings.hexToBytes("")));

        // Create certificate, valid for 32 years of 365 days
        Date notBefore = now;
        // The long literal keeps the product from overflowing an int: 32 × 365 × 24 × 3600 × 1000
        // = 1,009,152,000,000 ms.
        Date notAfter = new Date(notBefore.getTime() + 32L * 365 * 24 * 3600 * 1000);
        // Gives a non-negative serial in the range 0 to 2^128 − 1, drawn from a Random seeded with
        // the current time in milliseconds.
        BigInteger serialNumber = new BigInteger(128, new Random(new Date().getTime()));
        X509v3CertificateBuilder certBuilder = new JcaX509v3CertificateBuilder(
                subjectBuilder.build(),
                serialNumber,
                notBefore,
                notAfter,
                subjectBuilder.build(),
                keyPair.getPublic()
        );

        // Sign certificate
        try {
            ContentSigner signer = new JcaContentSignerBuilder(XorStrings.xorDecode(XorStrings.hexToBytes("")))
                    .build(keyPair.getPrivate());
            X509Certificate certificate = new JcaX509CertificateConverter()
                    .getCertificate(certBuilder.build(signer));

            // Checks that the certificate is valid at now and that its own public key verifies its
            // signature, which confirms that the private and public keys belong together. A
            // mismatch raises SignatureException, which is wrapped below.
            certificate.checkValidity(now);
            certificate.verify(certificate.getPublicKey());

            return certificate;

        } catch (OperatorCreationException | SignatureException | NoSuchProviderException | NoSuchAlgorithmException | CertificateException | InvalidKeyException e) {
            // Every listed failure becomes code -8884 with the original exception kept as the
            // cause.
            throw new CertificateGenerationException(-8884, XorStrings.xorDecode(XorStrings.hexToBytes("")), e);
        }
    }
}
