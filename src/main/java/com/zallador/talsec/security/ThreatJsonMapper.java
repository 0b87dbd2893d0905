/*
 * Flattens the app information of a ReportContext into a JSONObject holding the store name, the
 * known signature hashes, a device id and a device secret. The mapper keeps no state, so one
 * instance can serve any number of contexts.
 */
package com.zallador.talsec.security;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThreatJsonMapper {
    public static final String typeKey = XorStrings.decrypt("");
    public static final String firstItemKey = XorStrings.xorDecode(XorStrings.hexToBytes(""));
    public static final String listKey = XorStrings.xorDecode(XorStrings.hexToBytes(""));
    public static final String nameKey = XorStrings.xorDecode(XorStrings.hexToBytes(""));
    public static final String valueKey = XorStrings.xorDecode(XorStrings.hexToBytes(""));

    public JSONObject toJson(ReportContext context) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(XorStrings.decrypt(""), context.getAppInfo().getStoreName());

        String[] args = context.getAppInfo().getKnownSignatureHashes();
        // For ["a","b","c"], "a" goes under the first key and ["b","c"] goes into the array. A
        // single hash writes no array, and a null or empty list writes neither key.
        if (args != null && args.length >= 1) {
            jsonObject.put(XorStrings.xorDecode(XorStrings.hexToBytes("")), args[0]);
            if (args.length > 1) {
                JSONArray array = new JSONArray();
                for (int i = 1; i < args.length; i++) {
                    array.put(args[i]);
                }
                jsonObject.put(XorStrings.xorDecode(XorStrings.hexToBytes("")), array);
            }
        }

        String deviceId = context.getAppInfo().getDeviceId();
        // With org.json, putting a null value removes the key, so the fallback keeps the device id
        // field in the output.
        if (deviceId == null) {
            deviceId = XorStrings.xorDecode(XorStrings.hexToBytes(""));
        }
        jsonObject.put(XorStrings.xorDecode(XorStrings.hexToBytes("")), deviceId);

        String deviceSecret = context.getAppInfo().getDeviceSecret();
        // Same fallback as the device id: the field stays present even when no secret is known.
        if (deviceSecret == null) {
            deviceSecret = XorStrings.xorDecode(XorStrings.hexToBytes(""));
        }
        jsonObject.put(XorStrings.xorDecode(XorStrings.hexToBytes("")), deviceSecret);

        return jsonObject;
    }
}
