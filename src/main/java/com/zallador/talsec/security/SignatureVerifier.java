package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Pair;

import com.zallador.talsec_security.security.api.MemoryRewrite;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Checks the app's signing certificates, its package name and its installer, and reports the
 * result.
 */
public final class SignatureVerifier extends AbstractTamperCheck {

    public final ConfigSource config;

    public SignatureVerifier(SecurityEngine engine, FlagStore flagStore,
                             DetectionSender eventSender, ConfigSource config) {
        super(engine, flagStore, eventSender);
        this.config = config;
    }

    @Override
    public boolean runsOnStartingThread() {
        return false;
    }


    @Override
    public void checkOnStart(Context context) {
        runCheck(context);
    }

    /**
     * Fetches signing signatures of the app from the package manager.
     *
     * @param context The context of the program
     *
     * @return array with the signatures
     *
     * @throws PackageManager.NameNotFoundException Is thrown when being unable to retrieve package
     *                                              details
     */
    public final Signature[] getSignaturesStrict(Context context) throws PackageManager.NameNotFoundException {
        return getPackageInfo(context).signatures;
    }

    /**
     * Fetches signing signatures of the app from the package manager.
     *
     * @param context The context of the program
     * @return array with the signatures, if error occurs then empty array is returned
     */
    public final Signature[] getSignatures(Context context) {
        try {
            return getPackageInfo(context).signatures;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Signature[]{};
    }

    /**
     * Fetches the PackageInfo object for the app.
     *
     * @param context The context of the program
     * @return The package info of the app, including its signatures
     *
     * @throws PackageManager.NameNotFoundException if the app's package is not found
     */
    public final PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
    }

    /**
     * Checks the app's signing certificates.
     *
     * @param context The context of the app
     *
     * @return True if the app is not signed by exactly one known certificate, otherwise false
     */
    public final boolean hasUnknownSignature(Context context) {
        return verifySignatures(getSignatures(context));

    }

    /**
     * Checks whether the global setting read by {@link #getGlobalSetting(Context)} is set to 1.
     *
     * @param context The context of the program
     *
     */
    public final boolean isSettingEnabled(Context context) {
        return getGlobalSetting(context) == 1;
    }

    /**
     * Reads a global setting of the device.
     *
     * @param context The context of the program
     * @return the value of the setting, 0 if it is not set
     */
    public final int getGlobalSetting(Context context) {
        return Settings.Global.getInt(context.getContentResolver(),
                XorStrings.decrypt(""), 0);
    }


    public final boolean checkInstallerPackage(Context context) {
        String foreignPackage = NativeAppChecks.getInstallerPackage(context,config.getExpectedPackages());
        if (foreignPackage != null) {
            recordString(XorStrings.decrypt(""), foreignPackage);
            return true;
        }
        return false;
    }

    /**
     * Looks the app up with the known signature hashes and records the first value of a match.
     */
    public final boolean checkInstallerSource(Context context) {
        Pair result = NativeAppChecks.getAppSignature(context,config.getKnownSignatureHashes());
        if (result != null) {
            if (result.first != null) {
                recordString(XorStrings.decrypt(""), (String) result.first);
            }
            return true;
        }
        return false;
    }

    public final boolean isKnownInstaller(Context context) {
        String packageToCheck = context.getPackageName();
        String[] authorizedPackages = config.getExpectedPackages();
        boolean unauthorized = true;
        for(String authorized : authorizedPackages){
            if (authorized.equals(packageToCheck)) {
                unauthorized = false;
                break;
            }
        }
        if (unauthorized) {
            recordString(XorStrings.decrypt(""), context.getPackageName());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Verifies that the given signatures consist of exactly one known signature. Otherwise the
     * hash and certificate of every signature are recorded.
     *
     * @param signatures Signatures to be compared
     * @return True if the signatures are not exactly one known signature, otherwise false
     */
    public final boolean verifySignatures(Signature[] signatures) {
        if(signatures.length == 1 && isKnownSignature(signatures[0])) {
            return false;
        }
        for (Signature signature : signatures) {
            try {
                recordString(XorStrings.decrypt(""), computeSignatureHash(signature)); //app certificate
                X509Certificate certificate = parseCertificate(signature);
                recordCertificate(XorStrings.decrypt(""), certificate);
            } catch (Exception e) {
                // ignore
            }
        }
        return true;
    }

    public final boolean isKnownSignature(Signature signature) {
        try {
            return matchesKnownHash(signature);
        } catch (CertificateGenerationException e) {
            // Digest could not be computed
            return false;
        }
    }

    public final boolean matchesKnownHash(Signature signature) throws CertificateGenerationException {
        final String signatureHash = computeSignatureHash(signature);

        for (String knownHash : config.getKnownSignatureHashes()) {
            if (knownHash.equalsIgnoreCase(signatureHash)) {
                return true;
            }
        }

        return false;
    }

    public final String computeSignatureHash(Signature signature) throws CertificateGenerationException {
        byte[] digest = digest(signature.toByteArray());
        String signatureHash = Base64.encodeToString(digest, Base64.NO_WRAP);
        MemoryRewrite.rewriteWithRandomness(digest);
        return signatureHash;
    }

    public static X509Certificate parseCertificate(Signature signature) throws CertificateException {
        return (X509Certificate) CertificateFactory.getInstance(XorStrings.decrypt(""))
                .generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
    }

    public static byte[] digest(byte[] bytes) throws CertificateGenerationException {
        try {
            MessageDigest md = MessageDigest.getInstance(XorStrings.decrypt(""));
            return md.digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateGenerationException(-8884, XorStrings.decrypt(""), e);
        }
    }



    public final boolean isSettingEnabledOldSdk(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O && isSettingEnabled(context);
    }

    public void runCheck(Context context) {
        reportResult(timeCheck(() -> evaluate(context)));
    }

    private ScanResult evaluate(Context context) {
        saveGlobalSettingFlag(isSettingEnabledOldSdk(context));
        Signature[] signatures = getSignatures(context);

        boolean invalidSignature = verifySignatures(signatures);

        saveInvalidSignatureFlag(invalidSignature);

        boolean invalidContextPackage = isUnexpectedPackage(context,context.getPackageName());

        final boolean installerPackageResult = checkInstallerPackage(context);
        final boolean installerSourceResult = checkInstallerSource(context);
        final boolean pass = !(invalidSignature || invalidContextPackage);
        final boolean hasFailure = installerPackageResult || installerSourceResult;

        return new ScanResult(pass, !hasFailure, true);
    }

    /**
     * Returns true and records the app's package name when the given package is not in the
     * configured list.
     */
    public final boolean isUnexpectedPackage(Context context, String activityPackage){

        String[] authorizedPackages = config.getExpectedPackages();
        boolean unauthorized = true;
        for(String authorized : authorizedPackages){
            if (authorized.equals(activityPackage)) {
                unauthorized = false;
                break;
            }
        }
        if (unauthorized) {
            recordString(XorStrings.decrypt(""), context.getPackageName());
            return true;
        }
        return false;
    }

}
