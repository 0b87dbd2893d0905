package com.zallador.talsec.security;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One finding of a check, written into the items of a report.
 */
public interface Event {
    void writeTo(JSONObject target) throws JSONException;
}
