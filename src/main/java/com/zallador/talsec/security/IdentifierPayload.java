/*
 * Reads three device identifiers from a DeviceIdSource once, in the constructor, and turns them
 * into a JSON object on demand. The fields are final, so toJson does not see later changes at the
 * source.
 */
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

    public final String androidId;
    public final String mediaDrmId;
    public final String fingerprint;

    public IdentifierPayload(DeviceIdSource source) {
        this.androidId = source.getAndroidId();
        this.mediaDrmId = source.getMediaDrmId();
        this.fingerprint = source.getFingerprint();
    }

    /**
     * Each identifier is added only when it is non-null, so a missing identifier leaves its key
     * out instead of writing a JSON null. If all three are null, the result is an empty object.
     */
    public JSONObject toJson() throws JSONException {
        final JSONObject data = new JSONObject();
        if (androidId != null) {
            data.put(XorStrings.decrypt(""), androidId);
        }
        if (mediaDrmId != null) {
            data.put(XorStrings.decrypt(""), mediaDrmId);
        }
        if (fingerprint != null) {
            data.put(XorStrings.decrypt(""), fingerprint);
        }
        return data;
    }
}
