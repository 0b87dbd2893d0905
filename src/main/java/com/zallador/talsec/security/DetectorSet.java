/*
 * Builds and owns the detectors the security monitor runs, wiring each to the shared engine, flag
 * store and one broadcast sender. The signature and installer checks get the app's ConfigSource,
 * and the device binding check gets the device ids, both from the ReportContext. getModules
 * returns a fresh list in a fixed order, which is the order SecurityMonitor runs them in. The
 * typed getters give direct access to single detectors. The screen-lock detector can be null, so
 * users of the module list must skip null entries.
 */
package com.zallador.talsec.security;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DetectorSet {

    public final RootDetector rootDetector;
    public final DebugDetector debugDetector;
    public final DeviceChecker emulatorDetector;
    public final HookDetector hookDetector;
    public final AlternativeStoreChecker installerChecker;
    /**
     * Null by default because the screen-lock detector is only built when a KeyguardHelper is
     * available; the hardware keystore field is always replaced in the constructor.
     */
    public HardwareKeystoreDetector hardwareKeystoreDetector = null;
    public KeyguardChecker screenLockDetector = null;
    public final ObscuredTouchDetector obscuredTouchDetector;
    public final KeystoreKeyCheck deviceBindingDetector;
    public final SignatureVerifier tamperDetector;

    public DetectorSet(Context context, FlagStore flagStore, SecurityEngine engine, ReportContext reportContext) {
        // One sender is shared by all reporting detectors, so every detection goes out through the
        // same broadcast channel.
        BroadcastEventSender sender = new BroadcastEventSender(context);
        KeyguardHelper keyguardHelper = KeyguardHelper.from(context);

        rootDetector = new RootDetector(engine, flagStore, sender);
        debugDetector = new DebugDetector(engine, flagStore, sender);
        emulatorDetector = new DeviceChecker(engine, flagStore, sender);
        hookDetector = new HookDetector(engine, flagStore, sender);
        tamperDetector = new SignatureVerifier(engine, flagStore, sender, reportContext.getAppInfo());
        installerChecker = new AlternativeStoreChecker(engine, flagStore, sender, reportContext.getAppInfo());
        // The obscured-touch detector gets only the engine and context, with no flag store or
        // sender.
        obscuredTouchDetector = new ObscuredTouchDetector(engine, context);
        deviceBindingDetector = new KeystoreKeyCheck(engine, sender, context, reportContext.getDeviceIds());

        hardwareKeystoreDetector = new HardwareKeystoreDetector(context, flagStore, sender);
        // When KeyguardHelper.from returns null the screen-lock check is left out and appears as a
        // null entry in getModules.
        if (keyguardHelper!= null) {
            screenLockDetector = new KeyguardChecker(keyguardHelper, flagStore, sender);
        }

    }

    public List<Reporter> getModules() {
        // A new ArrayList on each call, so callers may change it without touching the detector
        // fields; null detectors stay in their slots.
        return new ArrayList<>(Arrays.asList(new Reporter[]{rootDetector, debugDetector, emulatorDetector, tamperDetector, installerChecker, hardwareKeystoreDetector,
                screenLockDetector, hookDetector, obscuredTouchDetector, deviceBindingDetector}));
    }

    public DebugDetector getDebugDetector() {
        return debugDetector;
    }

    public RootDetector getRootDetector() {
        return rootDetector;
    }

    public DeviceChecker getEmulatorDetector() {
        return emulatorDetector;
    }

    public HookDetector getHookDetector() {
        return hookDetector;
    }

    public AlternativeStoreChecker getInstallerChecker() {
        return installerChecker;
    }

    public HardwareKeystoreDetector getHardwareKeystoreDetector() {
        return hardwareKeystoreDetector;
    }

    public KeyguardChecker getScreenLockDetector() {
        return screenLockDetector;
    }

    public ObscuredTouchDetector getObscuredTouchDetector() {
        return obscuredTouchDetector;
    }

    public KeystoreKeyCheck getDeviceBindingDetector() {
        return deviceBindingDetector;
    }

    public SignatureVerifier getTamperDetector() {
        return tamperDetector;
    }
}
