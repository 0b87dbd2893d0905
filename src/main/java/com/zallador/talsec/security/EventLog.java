/*
 * Keeps one verdict per check name in a concurrent map, so a later record for the same check
 * replaces the earlier one. serialize turns each entry into a two-element array, [level name,
 * millis], keyed by the check name.
 */
package com.zallador.talsec.security;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The latest verdict of each check, sent along with every report.
 */
public final class EventLog {
    public final Map<String, Verdict> verdicts = new ConcurrentHashMap<>();

    public void record(String check, Verdict.VerdictLevel level, Long millis) {
        verdicts.put(check, new Verdict(level, millis));
    }

    public JSONObject serialize() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Verdict> entry : verdicts.entrySet()) {
            json.put(entry.getKey(), new JSONArray().put(entry.getValue().level.name()).put(entry.getValue().millis));
        }
        return json;
    }
}
