/*
 * Turns security reports into JSON text and passes it to NativeReportEncoder. The send methods
 * build an ItemListReport or an AccessibilityServicesReport from the shared ReportContext, the
 * device state and the context's state cache, then handleReport serialises the report.
 * sendReportAsync does the same work on a new thread. A static initialiser tries to load a native
 * library and ignores a link failure.
 */
package com.zallador.talsec.security;

import android.content.Context;

import java.util.List;

import org.json.JSONException;

/**
 * Builds security reports and passes their JSON to the report encoder.
 */
public final class SecurityEngine {

    static {
        // Runs once when the class loads. Because UnsatisfiedLinkError is caught, the class still
        // loads when the library cannot be linked.
        try {
            System.loadLibrary(XorStrings.decrypt(""));
        } catch (UnsatisfiedLinkError ignored) {
            // the native library is not shipped; Natives stands in for it
        }
    }

    public final ReportContext reportContext;
    public final String packageName;
    public final DeviceStateInfo deviceState;

    public SecurityEngine(ReportContext reportContext, DeviceStateInfo deviceState, String packageName) {
        this.reportContext = reportContext;
        this.packageName = packageName;
        this.deviceState = deviceState;
    }

    /**
     * The JSON reaches the encoder only when two decrypted strings differ. The transform flag is
     * true when two further decrypted strings are equal, and the encoder's return value is thrown
     * away. A JSONException from toJson drops the report without any signal.
     */
    public final void handleReport(SecurityReport report) {
        try {
            String json = report.toJson().toString();

            String within = XorStrings.decrypt("");
            if (!within.equals(XorStrings.decrypt(XorStrings.decode("")))) {
                String flagValue = XorStrings.decrypt(XorStrings.decode(""));
                boolean transform = flagValue.equals(XorStrings.decrypt(XorStrings.decode("")));
                NativeReportEncoder.transformData(json, transform, packageName);
            } else {
                XorStrings.decrypt(XorStrings.decode(""));
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Encoding runs on the caller's thread, so the caller waits until handleReport returns.
     */
    public void sendReport(String title, List<Event> events) {
        handleReport(new ItemListReport(reportContext, deviceState, title, events, reportContext.getStateCache()));

    }

    public void sendReportAsync(String title, List<Event> events) {
        // Each call starts a new thread with no pooling. Exceptions other than JSONException end
        // that thread and never reach the caller.
        new Thread(() -> sendReport(title, events)).start();
    }

    /**
     * Returns the encoder's output to the caller, unlike handleReport, which discards it.
     */
    public static byte[] encrypt(String data, boolean devBuild, String dir) {
        return NativeReportEncoder.transformData(data, devBuild, dir);
    }

    public void sendAccessibilityReport(Context context) {
        handleReport(new AccessibilityServicesReport(reportContext, deviceState, reportContext.getStateCache(), context));
    }

    /**
     * Returns the same state cache that the report constructors in this class receive.
     */
    public EventLog getVerdictLog() {
        return reportContext.getStateCache();
    }
}
