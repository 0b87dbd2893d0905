/*
 * Builds a new JSON object from three values read from android.os.Build at call time: the OS
 * release string, the manufacturer and the model, each under its own decrypted key. The class
 * keeps no state, so every toJson call reflects the current device.
 */
package com.zallador.talsec.security;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device information payload containing OS version, manufacturer, and model name.
 */
public final class DeviceInfoPayload {

   public static final String KEY_FIRST = XorStrings.decrypt("");
   public static final String KEY_SECOND = XorStrings.decrypt(XorStrings.decode(""));
   public static final String KEY_THIRD = XorStrings.decrypt(XorStrings.decode(""));

    public JSONObject toJson() throws JSONException {
        final JSONObject data = new JSONObject();
        data.put(XorStrings.decrypt(""), Build.VERSION.RELEASE);
        data.put(XorStrings.decrypt(XorStrings.decode("")), Build.MANUFACTURER);
        data.put(XorStrings.decrypt(XorStrings.decode("")), Build.MODEL);
        return data;
    }
}
