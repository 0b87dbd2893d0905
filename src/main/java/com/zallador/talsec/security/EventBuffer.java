/*
 * Collects check events in a pending list and forwards them to the security engine, while verdicts
 * go straight to the engine's verdict log. Each record method appends one typed event. flushWith,
 * reportChanged, dispatch and flush decide when and how the list is sent, and every path that
 * sends clears pending afterwards. timeCheck times a probe so recordResult can log that duration
 * with the verdict.
 */
package com.zallador.talsec.security;

import android.os.Looper;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class EventBuffer implements Reporter {
    public static final String TAG = XorStrings.decrypt("");
    public final EventLog verdictLog;
    public final SecurityEngine engine;
    public final List<Event> pending = new ArrayList<>();
    /**
     * Holds a copy of pending from the last reportChanged send. It stays null until that first
     * send, so the first call always reports.
     */
    public List<Event> snapshot = null;

    public void recordJson(String key, JSONObject json) {
        if (XorStrings.decrypt("").equals(XorStrings.xorDecode(XorStrings.hexToBytes("")))) {
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            json.toString();
        }
        this.pending.add(new JsonEvent(key, json));
    }

    public void noteEvent(String key, String value) {}


    public void recordResult(String check, ScanResult result) {
        // A result with no failure is logged as success, and its timestamp, the duration set by
        // timeCheck, becomes the verdict's millis.
        recordOutcome(check, !result.hasAnyFailure() ? Verdict.VerdictLevel.success : Verdict.VerdictLevel.failure, result.getTimestamp());
    }

    public void recordString(String key, String value) {
        if (XorStrings.decrypt("").equals(XorStrings.xorDecode(XorStrings.hexToBytes("")))) {
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
        }
        this.pending.add(new JsonEntry(key, value));
    }

    // Runs the probe and stores its duration in milliseconds on the result.
    public ScanResult timeCheck(Probe probe) {
        // Each nanoTime reading is truncated to whole milliseconds. For example, 5,000,400,000 ns
        // and 5,250,100,000 ns give 5000 and 5250, so 250 is stored.
        long startMillis = System.nanoTime() / 1000000L;
        ScanResult result = probe.run();
        result.setTimestamp(System.nanoTime() / 1000000L - startMillis);
        return result;
    }
    public interface Probe {
        ScanResult run();
    }

    public EventBuffer(SecurityEngine engine) {
        this.engine = engine;
        // The verdict log is fetched once here and reused by every recordOutcome call.
        this.verdictLog = engine.getVerdictLog();
    }

    public final void dispatch(String title) {
        this.engine.sendReport(title, this.pending);
        this.pending.clear();
    }

    public final void recordOutcome(String check, Verdict.VerdictLevel level, Long millis) {
        this.verdictLog.record(check, level, millis);
    }


    public void flush(String title) {
        if (!this.pending.isEmpty()) {
            // The async send gets a separate copy, so clearing pending on the next line cannot
            // change what is sent. An empty list sends nothing.
            ArrayList<Event> events = new ArrayList<>(this.pending.size());
            events.addAll(this.pending);
            this.engine.sendReportAsync(title, events);
            this.pending.clear();
        }
    }

    public void flushWith(String title, int sync) {
        // Only a main-thread caller with sync 0 takes the asynchronous flush. A nonzero sync, or
        // any other thread, sends synchronously.
        if (sync != 0 || !isMainThread()) {
            dispatch(title);
        } else {
            flush(title);
        }
    }

    // Only reports when the pending events differ from the last reported set.
    public void reportChanged(String title, int sync) {
        // The change test is equal size plus one-way containment, relying on Event equality. For
        // example, a snapshot [a, b] and pending [a, a] pass it, so nothing is sent and pending is
        // just cleared.
        List<Event> previous = this.snapshot;
        if (previous == null) {
            this.snapshot = new ArrayList<>(this.pending);
            flushWith(title, sync);
        } else if (previous.size() != this.pending.size() || !this.snapshot.containsAll(this.pending)) {
            // The snapshot is a copy because flushWith empties pending.
            this.snapshot = new ArrayList<>(this.pending);
            flushWith(title, sync);
        } else {
            this.pending.clear();
        }
    }

    public final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void recordCertificate(String key, X509Certificate certificate) {
        if (XorStrings.decrypt("").equals(XorStrings.xorDecode(XorStrings.hexToBytes("")))) {
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            certificate.toString();
        }
        this.pending.add(new CertificateJsonWriter(key, certificate));
    }

    public void recordList(String key, List<String> list) {
        if (XorStrings.decrypt("").equals(XorStrings.xorDecode(XorStrings.hexToBytes("")))) {
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            list.toString();
        }
        this.pending.add(new ListEvent(key, list));
    }

}
