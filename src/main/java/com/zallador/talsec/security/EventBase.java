/*
 * Builds the JSON body shared by every event subclass from the fields set in the constructor plus
 * device data and a timestamp. The device data comes from a fresh DeviceInfoPayload and from an
 * IdentifierPayload wrapped around the stored DeviceIdSource. toJson picks the timestamp method by
 * platform level, so either date helper may run.
 */
package com.zallador.talsec.security;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for events serialized to JSON.
 */
public abstract class EventBase {
    /**
     * These constants are computed once, when the class is initialised, through XorStrings.
     */
    public static final String EMPTY_VALUE = XorStrings.decrypt("");
    public static final String FIRST_DECODED = XorStrings.decrypt(XorStrings.hexToBytes(""));
    public static final String SECOND_DECODED = XorStrings.decrypt(XorStrings.hexToBytes(""));
    public static final String THIRD_DECODED = XorStrings.decrypt(XorStrings.hexToBytes(""));
    public static final String FOURTH_DECODED = XorStrings.decrypt(XorStrings.hexToBytes(""));
    public static final String FIFTH_DECODED = XorStrings.decrypt(XorStrings.hexToBytes(""));
    public static final String SIXTH_DECODED = XorStrings.decrypt(XorStrings.hexToBytes(""));
    public static final String SEVENTH_DECODED = XorStrings.decrypt(XorStrings.hexToBytes(""));
    public final String identifier;
    public final String optionalDetail;
    public final String source;
    /**
     * This is kept so that toJson can build an IdentifierPayload from it each time it is called.
     */
    public final DeviceIdSource deviceIds;

    /**
     * Constructor.
     *
     * @param source         of event
     * @param identifier     of event
     * @param optionalDetail additional detail, may be null
     * @param deviceIds      source of device identifiers
     */
    public EventBase(String source, String identifier, String optionalDetail, DeviceIdSource deviceIds) {
        // The fields are assigned without null checks; only optionalDetail is tested later, in
        // toJson.
        this.identifier = identifier;
        this.optionalDetail = optionalDetail;
        this.source = source;
        this.deviceIds = deviceIds;
    }

    /**
     * Generates formatted current date
     *
     * @return String date
     */
    public final String getFormattedDate() {
        // Calendar.getInstance() uses the default time zone and locale, and a new SimpleDateFormat
        // is built on each call.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat(XorStrings.decrypt(""));
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Generates formatted current instant in the system time zone
     *
     * @return String instant
     */
    public final String getFormattedInstant() {
        // The formatter needs a zone to format an Instant, so withZone(ZoneId.systemDefault())
        // makes the result follow the device's current zone.
        DateTimeFormatter formatter =
                DateTimeFormatter.ofPattern(XorStrings.decrypt(""))
                        .withZone(ZoneId.systemDefault());

        return formatter.format(Instant.now());
    }

    /**
     * Generate information as JSON.
     *
     * @return JSON object
     */
    public JSONObject toJson() throws JSONException {
        JSONObject content = new JSONObject();
        // Each key is decoded at call time, so every serialisation repeats the XorStrings work.
        content.put(XorStrings.decrypt(""), identifier);
        content.put(XorStrings.decrypt(XorStrings.hexToBytes("")), source);
        content.put(XorStrings.decrypt(XorStrings.hexToBytes("")), XorStrings.decrypt(XorStrings.hexToBytes("")));
        // Both payloads are created anew on each call, so repeated calls may record changed device
        // state.
        content.put(XorStrings.decrypt(XorStrings.hexToBytes("")), new DeviceInfoPayload().toJson());
        content.put(XorStrings.decrypt(XorStrings.hexToBytes("")), new IdentifierPayload(this.deviceIds).toJson());
        // The detail entry is left out entirely when optionalDetail is null, rather than being
        // written as a null value.
        if (optionalDetail != null)
            content.put(XorStrings.decrypt(XorStrings.hexToBytes("")), optionalDetail);

        // java.time exists only from API 26 (O), so older devices fall back to the Calendar-based
        // formatter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            content.put(XorStrings.decrypt(XorStrings.hexToBytes("")), getFormattedInstant());
        } else {
            content.put(XorStrings.decrypt(XorStrings.hexToBytes("")), getFormattedDate());
        }
        return content;
    }
}
