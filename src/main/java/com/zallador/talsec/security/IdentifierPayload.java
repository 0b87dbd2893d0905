package com.zallador.talsec.security;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device identifier payload for security reports.
 *
 * <p>Contains the identifiers that are available.
 */
public final class IdentifierPayload {

    public static final String KEY_FIRST = XorStrings.decrypt("");
    public static final String KEY_SECOND = XorStrings.decrypt(XorStrings.decode(""));
    public static final String KEY_THIRD = XorStrings.decrypt(XorStrings.decode(""));

    public final String firstId;
    public final String secondId;
    public final String thirdId;

    public IdentifierPayload(DeviceIdSource source) {
        this.firstId = source.getAndroidId();
        this.secondId = source.getMediaDrmId();
        this.thirdId = source.getFingerprint();
    }

    public JSONObject toJson() throws JSONException {
        final JSONObject data = new JSONObject();
        if (firstId != null) {
            data.put(XorStrings.decrypt(""), firstId);
        }
        if (secondId != null) {
            data.put(XorStrings.decrypt(""), secondId);
        }
        if (thirdId != null) {
            data.put(XorStrings.decrypt(""), thirdId);
        }
        return data;
    }
}
