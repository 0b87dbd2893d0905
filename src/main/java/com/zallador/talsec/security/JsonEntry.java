/*
 * Holds one key and value pair that writes itself into a JSONObject, with equality and hashing on
 * both fields so equal pairs match in hashed collections.
 */
package com.zallador.talsec.security;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonEntry implements Event {
  public final String key;
  public final String value;

  public JsonEntry(String key, String value) {
    this.key = key;
    // A null value is replaced by a decoded default string before it is stored.
    if (value == null) {
      this.value = XorStrings.decrypt("");
    } else {
      this.value = value;
    }
  }

  @Override
  public void writeTo(final JSONObject target) throws JSONException {
    target.put(key, value);
  }

  @Override
  public boolean equals(final Object another) {
    if (this == another) {
      return true;
    }
    if (another == null || getClass() != another.getClass()) {
      return false;
    }
    final JsonEntry jsonEntry = (JsonEntry) another;

    return Objects.equals(key, jsonEntry.key) && Objects
      .equals(value, jsonEntry.value);
  }

  @Override
  public int hashCode() {
    return Objects.hash(key, value);
  }
}
