/*
 * Builds a flat JSON object from a DeviceStateInfo. It holds the keyguard, biometric and hardware
 * keystore statuses, a global setting text and two service-availability flags. The security patch
 * is added only when it is present.
 */
package com.zallador.talsec.security;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonReportWriter {
    public static final String FIRST_CONSTANT = XorStrings.decrypt("");
    public static final String SECOND_CONSTANT = XorStrings.xorDecode(XorStrings.hexToBytes(""));
    public static final String THIRD_CONSTANT = XorStrings.xorDecode(XorStrings.hexToBytes(""));
    public static final String FOURTH_CONSTANT = XorStrings.xorDecode(XorStrings.hexToBytes(""));
    public static final String FIFTH_CONSTANT = XorStrings.xorDecode(XorStrings.hexToBytes(""));
    public static final String SIXTH_CONSTANT = XorStrings.xorDecode(XorStrings.hexToBytes(""));
    public static final String SEVENTH_CONSTANT = XorStrings.xorDecode(XorStrings.hexToBytes(""));

    public JSONObject toJson(DeviceStateInfo deviceInfo) throws JSONException {
        // A new object is built on each call, and the writer keeps no state between calls.
        JSONObject root = new JSONObject();
        root.put(XorStrings.decrypt(""), deviceInfo.getKeyguardStatus());
        root.put(XorStrings.xorDecode(XorStrings.hexToBytes("")), deviceInfo.getBiometricStatus());
        root.put(XorStrings.xorDecode(XorStrings.hexToBytes("")), deviceInfo.getHardwareKeystoreStatus());
        root.put(XorStrings.xorDecode(XorStrings.hexToBytes("")), deviceInfo.getGlobalSettingText());
        root.put(XorStrings.xorDecode(XorStrings.hexToBytes("")), deviceInfo.isGooglePlayAvailable());
        root.put(XorStrings.xorDecode(XorStrings.hexToBytes("")), deviceInfo.isHuaweiAvailable());

        final String patch = deviceInfo.getSecurityPatch();
        // When the patch is null its key is left out entirely, so readers must treat a missing key
        // as an unknown patch level, not as an empty value.
        if ( patch != null) {
            root.put(XorStrings.xorDecode(XorStrings.hexToBytes("")), patch);
        }

        return root;
    }
}
