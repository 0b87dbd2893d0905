package com.zallador.talsec.security;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DetectorSet {

    public final RootDetector hookDetector;
    public final DebugDetector debugDetector;
    public final DeviceChecker emulatorDetector;
    public final HookDetector tamperDetector;
    public final AlternativeStoreChecker installerChecker;
    public HardwareKeystoreDetector overlayDetector = null;
    public KeyguardChecker secureStoreDetector = null;
    public final ObscuredTouchDetector signatureDetector;
    public final KeystoreKeyCheck securityEventDetector;
    public final SignatureVerifier malwareDetector;

    public DetectorSet(Context context, FlagStore flagStore, SecurityEngine engine, ReportContext reportContext) {
        BroadcastEventSender settings = new BroadcastEventSender(context);
        KeyguardHelper keyguardHelper = KeyguardHelper.from(context);

        hookDetector = new RootDetector(engine, flagStore, settings);
        debugDetector = new DebugDetector(engine, flagStore, settings);
        emulatorDetector = new DeviceChecker(engine, flagStore, settings);
        tamperDetector = new HookDetector(engine, flagStore, settings);
        malwareDetector = new SignatureVerifier(engine, flagStore, settings, reportContext.getAppInfo());
        installerChecker = new AlternativeStoreChecker(engine, flagStore, settings, reportContext.getAppInfo());
        signatureDetector = new ObscuredTouchDetector(engine, context);
        securityEventDetector = new KeystoreKeyCheck(engine, settings, context, reportContext.getStorage());

        overlayDetector = new HardwareKeystoreDetector(context, flagStore, settings);
        if (keyguardHelper!= null) {
            secureStoreDetector = new KeyguardChecker(keyguardHelper, flagStore, settings);
        }

    }

    public List<Reporter> getModules() {
        return new ArrayList<>(Arrays.asList(new Reporter[]{hookDetector, debugDetector, emulatorDetector, malwareDetector, installerChecker, overlayDetector,
                secureStoreDetector, tamperDetector, signatureDetector, securityEventDetector}));
    }

    public DebugDetector getDebugDetector() {
        return debugDetector;
    }

    public RootDetector getHookDetector() {
        return hookDetector;
    }

    public DeviceChecker getEmulatorDetector() {
        return emulatorDetector;
    }

    public HookDetector getTamperDetector() {
        return tamperDetector;
    }

    public AlternativeStoreChecker getInstallerChecker() {
        return installerChecker;
    }

    public HardwareKeystoreDetector getOverlayDetector() {
        return overlayDetector;
    }

    public KeyguardChecker getSecureStoreDetector() {
        return secureStoreDetector;
    }

    public ObscuredTouchDetector getSignatureDetector() {
        return signatureDetector;
    }

    public KeystoreKeyCheck getSecurityEventDetector() {
        return securityEventDetector;
    }

    public SignatureVerifier getMalwareDetector() {
        return malwareDetector;
    }
}
