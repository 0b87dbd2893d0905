package com.zallador.talsec.security;

import android.content.Context;

import java.util.List;

import org.json.JSONException;

/**
 * Builds security reports and passes their JSON to the report encoder.
 */
public final class SecurityEngine {

    static {
        try {
            System.loadLibrary(XorStrings.decrypt(""));
        } catch (UnsatisfiedLinkError ignored) {
            // the native library is not shipped; Natives stands in for it
        }
    }

    public final ReportContext rootStore;
    public final String packageName;
    public final DeviceStateInfo config;

    public SecurityEngine(ReportContext rootStore, DeviceStateInfo config, String packageName) {
        this.rootStore = rootStore;
        this.packageName = packageName;
        this.config = config;
    }

    public final void handleResult(SecurityReport result) {
        try {
            String json = result.toJson().toString();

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

    public void runChecks(String p_message, List<Event> feedback) {
        SecurityReport result = new ItemListReport(rootStore, config, p_message, feedback, rootStore.getStateCache());
        handleResult(result);

    }

    public void runChecksAsync(String p_message, List<Event> feedback) {
        new Thread(() -> runChecks(p_message, feedback)).start();
    }

    public static byte[] encrypt(String inputMessage, boolean inputFlag, String flagEncrypt) {
        return NativeReportEncoder.transformData(inputMessage, inputFlag, flagEncrypt);
    }

    public void runContextChecks(Context context) {
        SecurityReport result = new AccessibilityServiceChecker(rootStore, config, rootStore.getStateCache(), context);
        handleResult(result);
    }

    public EventLog getResult() {
        return rootStore.getStateCache();
    }
}
