/*
 * Runs debugging checks on the app process and hands one timed result to the inherited reporting
 * path. scan wraps the checks in timeCheck. Each check that finds something calls report with its
 * own message before returning true, and reportResult receives the combined outcome. checkOnStart
 * just starts scan.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class DebugDetector extends AbstractDebugCheck {

    public DebugDetector(SecurityEngine securityEngine, FlagStore flagStore, DetectionSender sender) {
        super(securityEngine, flagStore, sender);
    }

    @Override // com.zallador.talsec.security.AbstractDebugCheck
    public boolean runsOnStartingThread() {
        return false;
    }


    public final boolean isHookDetected() {
        return false;
    }

    public final boolean isDebuggerAttached() {
        if (!Debug.isDebuggerConnected()) {
            return false;
        }
        report(XorStrings.decrypt(""));
        return true;
    }

    public final boolean isDebuggable(Context context) {
        // The debuggable bit is read straight from the ApplicationInfo flags. When it is clear,
        // nothing is reported.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return false;
        }
        report(XorStrings.decrypt(""));
        return true;
    }

    // Looks for the line starting with the decoded key and reports when its numeric value is positive.
    public final boolean hasTracerPid() {
        String key = XorStrings.decrypt("");
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(XorStrings.xorDecode(XorStrings.hexToBytes("")))), 1000)) {
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    return false;
                }
                // Lines no longer than the key are skipped, which also keeps the substring after
                // the key and one separator character in range.
                if (line.length() <= key.length()) {
                    continue;
                } else if (line.substring(0, key.length()).equalsIgnoreCase(key)) {
                    String value = line.substring(key.length() + 1).trim();
                    // Integer.decode accepts decimal, 0x hex and leading-zero octal. A line made
                    // of the key, a separator and " 0" trims to "0" and returns false. The first
                    // matching line ends the read either way.
                    if (Integer.decode(value).intValue() <= 0) {
                        return false;
                    }
                    report(XorStrings.xorDecode(XorStrings.hexToBytes("")));
                    return true;
                }
            }
        } catch (Exception e) {
            // A missing file, a read error or a value Integer.decode rejects all end here as not
            // detected.
            return false;
        }
    }

    public void scan(Context context) {
        super.reportResult(timeCheck(() -> {
            boolean debuggerAttached = isDebuggerAttached();
            // The non-short-circuit | makes every check run, so each positive one sends its own
            // report even after another has already matched.
            boolean detected = isDebuggable(context) | debuggerAttached | isHookDetected();
            boolean tracerPid = hasTracerPid();
            return new ScanResult(!detected, !tracerPid, true);
        }));
    }

    @Override // com.zallador.talsec.security.Reporter
    public void checkOnStart(Context context) {
        scan(context);
    }
}
