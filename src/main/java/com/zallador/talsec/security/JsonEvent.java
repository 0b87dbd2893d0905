/*
 * Event that writes a JSON object under its key into a target object. JSONObject.put replaces any
 * earlier value stored under that key.
 */
package com.zallador.talsec.security;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonEvent implements Event {
    public final String key;
    public final JSONObject value;

    public JsonEvent(String key, JSONObject value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void writeTo(JSONObject target) throws JSONException {
        target.put(key, value);
    }

    @Override
    public boolean equals(Object another) {
        // equals and hashCode both use the JSON's string form, so they agree with each other, and
        // a null value compares as the text null.
        return another instanceof JsonEvent && Objects.equals(key, ((JsonEvent) another).key)
                && Objects.equals(String.valueOf(value), String.valueOf(((JsonEvent) another).value));
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, String.valueOf(value));
    }
}
