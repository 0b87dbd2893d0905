/*
 * Checks where the app was installed from and reports the outcome through the inherited reporting
 * path. runChecks times a single pass that first tests the installer name from the shared
 * ConfigSource against the default store prefix, a second fixed prefix and every configured
 * trusted installer, and saves that verdict as a flag. It then asks the native layer for an
 * installer store and packs both answers into a ScanResult. Both tests record the offending string
 * when they fail.
 */
package com.zallador.talsec.security;

import android.content.Context;

public class AlternativeStoreChecker extends AbstractInstallSourceCheck {

    public final static String defaultStoreName = XorStrings.decrypt("");
    public final static String storePrefix = XorStrings.decrypt(XorStrings.decode(""));

    public final ConfigSource appInfo;

    public AlternativeStoreChecker(SecurityEngine securityEngine, FlagStore flagStore, DetectionSender sender, ConfigSource appInfo) {
        super(securityEngine, flagStore, sender);
        this.appInfo = appInfo;
    }


    /**
     * Returning false keeps this check off the starting thread, so SecurityMonitor runs it from
     * its background thread.
     */
    @Override
    public boolean runsOnStartingThread() {
        return false;
    }

    @Override
    public void checkOnStart(Context appContext) {
        runChecks(appContext);
    }

    public final boolean checkStore(Context context) {
        // A non-null store from the native query counts as a failure: the value is recorded and
        // false returned, while null means no disallowed store was found.
        String store = NativeAppChecks.getInstallerStore(context, appInfo.getTrustedInstallers());
        if (store != null) {
            recordString(XorStrings.decrypt(""), store);
            return false;
        } else {
            return true;
        }
    }

    public void runChecks(Context context) {
        super.reportResult(timeCheck(() -> {
            boolean isTrustedSource = checkInstaller();
            saveFlag(isTrustedSource);
            boolean isAllowedStore = checkStore(context);
            // The store verdict fills the ScanResult's tamper-free slot, and the emulator slot is
            // always true here.
            return new ScanResult(isTrustedSource, isAllowedStore, true);
        }));
    }

    public final boolean checkInstaller() {
        return checkInstallerPackage(appInfo.getStoreName());
    }

    public final boolean checkInstallerPackage(String installer) {
        // A null installer becomes empty so startsWith below cannot throw; an empty name then
        // matches only an empty prefix.
        if (installer == null)
            installer = "";

        boolean googleStore = startsWithPrefix(installer, defaultStoreName);
        boolean applicationStores = startsWithPrefix(installer, storePrefix);
        boolean customStores = false;

        // Matches are OR-ed, so one hit among the trusted installers is enough.
        for (String packageName: this.appInfo.getTrustedInstallers()) {
            customStores |= startsWithPrefix(installer, packageName);
        }

        boolean isTrustFul = googleStore || applicationStores || customStores;

        if (!isTrustFul) {
            recordString(XorStrings.decrypt(XorStrings.decode("")), installer);
        }
        return isTrustFul;
    }

    /**
     * Matching is by prefix, not equality: a trusted prefix of a.b also accepts a.bc.
     */
    public final boolean startsWithPrefix(String installerName, String checkPrefix) {
        return installerName.startsWith(checkPrefix);
    }
}
