package com.zallador.talsec.security;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.biometric.BiometricManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.hms.api.HuaweiApiAvailability;

import java.io.InputStream;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * Gathers device state information, including biometric availability,
 * keyguard status, Google Play and Huawei services availability
 * and the security patch level.
 */
public class DeviceStateInfo {

    public static final String DECODED_TEXT = XorStrings.decrypt("");
    public static final String HEX_DECODED_TEXT = XorStrings.xorDecode(XorStrings.hexToBytes(""));

    /** Checks biometric authentication availability */
    public final BiometricManager biometricManager;

    /** Provides the keyguard state; may be null */
    public final KeyguardHelper keyguardState;

    /** Tells whether the key store is backed by secure hardware */
    public final HardwareKeystoreChecker keystoreChecker;

    /** Whether the global setting read at construction equals 1 */
    public final boolean globalSettingEnabled;

    /** Whether Google Play Services are available */
    public final boolean googlePlayAvailable;

    /** Whether Huawei Mobile Services are available */
    public final boolean huaweiServicesAvailable;

    /** The device's security patch level */
    public final String securityPatch;

    /**
     * Creates a new device state information collector.
     * Initializes all device checks immediately upon construction.
     *
     * @param context Application or activity context used for system service access
     */
    public DeviceStateInfo(Context context) {
        biometricManager = BiometricManager.from(context);
        keyguardState = KeyguardHelper.from(context);
        keystoreChecker = new HardwareKeystoreChecker(context);

        globalSettingEnabled = isGlobalSettingEnabled(context);
        googlePlayAvailable = checkGooglePlayAvailable(context);
        huaweiServicesAvailable = checkHuaweiAvailable(context);
        securityPatch = getInitialSecurityPatch();
    }

    /**
     * Gets the current security patch level of the device.
     *
     * @return String representation of the security patch date
     */
    public final String getInitialSecurityPatch() {
        return readSecurityPatch();
    }

    /**
     * Checks if Google Play Services are available on the device.
     *
     * @param context Application or activity context
     * @return true if Google Play Services are available
     */
    public final boolean checkGooglePlayAvailable(Context context) {
        return GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Checks if Huawei Mobile Services are available on the device.
     *
     * @param context Application or activity context
     * @return true if Huawei Mobile Services are available
     */
    public final boolean checkHuaweiAvailable(Context context) {
        return HuaweiApiAvailability.getInstance()
                .isHuaweiMobileServicesAvailable(context) == com.huawei.hms.api.ConnectionResult.SUCCESS;
    }

    /**
     * Checks if Google Play Services are available.
     *
     * @return true if Google Play Services are available on the device
     */
    public boolean isGooglePlayAvailable() {
        return googlePlayAvailable;
    }

    /**
     * Checks if Huawei Mobile Services are available.
     *
     * @return true if Huawei Mobile Services are available on the device
     */
    public boolean isHuaweiAvailable() {
        return huaweiServicesAvailable;
    }

    /**
     * Gets the current security patch level.
     *
     * @return String representation of the security patch date
     */
    public String getSecurityPatch() {
        return securityPatch;
    }

    /**
     * Gets the current biometric authentication status.
     *
     * @return A string describing the biometric authentication status
     */
    public String getBiometricStatus() {
        switch (biometricManager.canAuthenticate()) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                return XorStrings.decrypt("");
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                return XorStrings.decrypt("");
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                return XorStrings.decrypt("");
            default:
                return XorStrings.decrypt("");
        }
    }

    /**
     * Checks whether the global setting equals 1.
     *
     * @param context Application or activity context
     * @return true if the setting equals 1
     */
    public final boolean isGlobalSettingEnabled(Context context) {
        return readGlobalSetting(context) == 1;
    }

    /**
     * Gets the global setting state as a string.
     *
     * @return String representation of whether the setting equals 1
     */
    public String getGlobalSettingText() {
        return String.valueOf(globalSettingEnabled);
    }

    /**
     * Gets whether the key store is backed by secure hardware (StrongBox, or a key kept in secure hardware).
     * Uses appropriate method based on Android API level.
     *
     * @return A string describing the hardware-backed key store status
     */
    public String getHardwareKeystoreStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && keystoreChecker.hasStrongBox()) {
            return XorStrings.decrypt("");
        }

        Boolean keyInSecureHardware = keystoreChecker.isKeyInSecureHardware();
        if (keyInSecureHardware == null) {
            return XorStrings.decrypt("");
        }

        return keyInSecureHardware ? XorStrings.decrypt("") : XorStrings.decrypt("");
    }

    /**
     * Gets the current device keyguard (lock screen) status.
     *
     * @return A string representing the keyguard status, with a separate value when it cannot be determined
     */
    public String getKeyguardStatus() {
        if (keyguardState == null) {
            return XorStrings.decrypt("");
        }
        return XorStrings.decrypt(keyguardState.isSecured() ? "" : "");
    }

    /**
     * Reads the security patch level from the device's build information.
     *
     * @return The security patch level as a string
     */
    public final String readSecurityPatch() {
        return android.os.Build.VERSION.SECURITY_PATCH;
    }

    /**
     * Reads an integer global setting from the device.
     *
     * @param context Application or activity context
     * @return The setting's value, or 0 if it is not set
     */
    public final int readGlobalSetting(Context context) {
        return Settings.Global.getInt(
                context.getContentResolver(),
                XorStrings.decrypt(""),
                0
        );
    }

    /**
     * Runs a command and reads its output.
     *
     * @return The trimmed output, or null if the command fails or prints nothing
     */
    public final String readShellOutput() {
        String output = null;
        try {
            Process process = Runtime.getRuntime().exec(XorStrings.decrypt(""));
            InputStream inputStream = process.getInputStream();
            if (inputStream != null) {
                output = readStream(inputStream);
            }
            process.destroy();
        } catch (Exception e) {
            XorStrings.decrypt("");
            e.toString();
        }
        return output;
    }

    /**
     * Reads the content from an input stream and returns it as a string.
     *
     * @param stream The input stream to read from
     * @return The content of the stream as a string, with whitespace trimmed, or null if there is none
     */
    public final String readStream(InputStream stream) {
        try {
            return new Scanner(stream).useDelimiter(XorStrings.decrypt("")).next().trim();
        } catch (NoSuchElementException e) {
            return null;
        }
    }
}
