/*
 * Event that writes a list of strings under its key as a JSON array. Equality follows List
 * equality, so order and duplicates count: [a, b] differs from [b, a].
 */
package com.zallador.talsec.security;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListEvent implements Event {
    public final String key;
    public final List<String> values;

    public ListEvent(String key, List<String> values) {
        this.key = key;
        this.values = values;
    }

    @Override
    public void writeTo(JSONObject target) throws JSONException {
        // The list is held by reference and a new array is built on each write, so later changes
        // to that list appear in the next write.
        target.put(key, new JSONArray(values));
    }

    @Override
    public boolean equals(Object another) {
        return another instanceof ListEvent && Objects.equals(key, ((ListEvent) another).key)
                && Objects.equals(values, ((ListEvent) another).values);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, values);
    }
}
