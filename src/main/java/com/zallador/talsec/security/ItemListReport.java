package com.zallador.talsec.security;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A security report that presents a collection of events under a common title.
 *
 * @see SecurityReport
 * @see Event
 */
public final class ItemListReport extends SecurityReport {

    public static final String DECODED_TEXT = XorStrings.decrypt("");

    public static final String FIRST_HEX_DECODED_TEXT = XorStrings.xorDecode(XorStrings.hexToBytes(""));

    public static final String SECOND_HEX_DECODED_TEXT = XorStrings.xorDecode(XorStrings.hexToBytes(""));

    /** The title of this list report */
    public final String title;

    /** The collection of event items to be included in this report */
    public final List<Event> items;

    /**
     * Creates a new item list report with the specified data.
     *
     * @param context The report context
     * @param deviceState The current state of the device
     * @param title The title of this list report
     * @param items The collection of event items to include in this report
     * @param eventLog The event log entry
     */
    public ItemListReport(ReportContext context, DeviceStateInfo deviceState, String title, List<Event> items, EventLog eventLog) {
        super(context, deviceState, eventLog);
        this.title = title;
        this.items = items;
    }

    /**
     * Creates a JSON representation of this report.
     * The JSON structure includes both the standard report data and
     * a section containing the list title and its items.
     *
     * @return A JSON object representing this report
     * @throws JSONException If there's an error creating the JSON, or the title is null or there are no items
     */
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject out = super.toJson();
        if (title != null && items != null && !items.isEmpty()) {
            out.put(XorStrings.decrypt(""), buildItemsJson());
            return out;
        }
        throw new JSONException(XorStrings.decrypt(""));
    }

    /**
     * Builds the JSON object containing all list items and the title.
     * All events write into one shared JSON object.
     *
     * @return A JSON object containing the list title and all items
     * @throws JSONException If there's an error creating the JSON
     */
    public final JSONObject buildItemsJson() throws JSONException {
        JSONObject itemsJson = new JSONObject();

        JSONObject itemsObject = new JSONObject();

        for (Event item : items) {
            item.writeTo(itemsObject);
        }

        itemsJson.put(XorStrings.decrypt(""), title);

        itemsJson.put(XorStrings.xorDecode(XorStrings.hexToBytes("")), itemsObject);

        return itemsJson;
    }
}
