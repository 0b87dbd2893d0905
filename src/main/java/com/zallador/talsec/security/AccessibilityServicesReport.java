/*
 * Extends the base security report with the package names of enabled accessibility services,
 * gathered once in the constructor from the system AccessibilityManager. toJson adds them as a
 * JSON array under its key, on top of the base fields. The set holds each package once, so two
 * services from one app give one entry. The set is empty when the manager is unavailable or lists
 * nothing.
 */
package com.zallador.talsec.security;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.view.accessibility.AccessibilityManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccessibilityServicesReport extends SecurityReport {

    public static final String accessibilityServiceKey = XorStrings.decrypt("");
    public final Set<String> enabledAccessibilityPackages;


    public AccessibilityServicesReport(ReportContext reportContext,
                                       DeviceStateInfo deviceStateInfo,
                                       EventLog eventLog,
                                       Context appContext) {
        super(reportContext, deviceStateInfo, eventLog);

        AccessibilityManager accessibilityManager = (AccessibilityManager)
                appContext.getSystemService(XorStrings.decrypt(""));
        if (accessibilityManager == null) {
            enabledAccessibilityPackages = new HashSet<>();
        } else {
            List<AccessibilityServiceInfo> enabledServiceList = accessibilityManager
                    .getEnabledAccessibilityServiceList(
                            AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

            // A null list and an empty list both leave an empty set, so toJson writes an empty
            // array.
            if (enabledServiceList == null || enabledServiceList.isEmpty()) {
                enabledAccessibilityPackages = new HashSet<>();
            } else {
                Set<String> enabledPackages = new HashSet<>(enabledServiceList.size());
                for (AccessibilityServiceInfo info : enabledServiceList) {
                    // The resolved service declaration leads to its owning application, and only
                    // that package name is kept.
                    ServiceInfo svcInfo = info.getResolveInfo().serviceInfo;
                    String pkg = svcInfo.applicationInfo.packageName;
                    enabledPackages.add(pkg);
                }
                enabledAccessibilityPackages = enabledPackages;
            }
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put(accessibilityServiceKey, new JSONArray(enabledAccessibilityPackages));
        return json;
    }

}
