package com.zallador.talsec.security;

import android.os.Looper;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class EventBuffer implements Reporter {
    public static final String TAG = XorStrings.decrypt("");
    public final EventLog sink;
    public final SecurityEngine sink2;
    public final List<Event> pending = new ArrayList();
    public List<Event> snapshot = null;

    public void recordJson(String str, JSONObject jSONObject) {
        if (XorStrings.decrypt("").equals(XorStrings.xorDecode(XorStrings.hexToBytes("")))) {
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            jSONObject.toString();
        }
        this.pending.add(new JsonEvent(str, jSONObject));
    }

    public void noteEvent(String string, String string2) {}


    public void recordResult(String str, ScanResult scanResult) {
        recordOutcome(str, !scanResult.hasAnyFailure() ? Verdict.VerdictLevel.success : Verdict.VerdictLevel.failure, scanResult.getTimestamp());
    }

    public void recordString(String str, String str2) {
        if (XorStrings.decrypt("").equals(XorStrings.xorDecode(XorStrings.hexToBytes("")))) {
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
        }
        this.pending.add(new JsonEntry(str, str2));
    }

    // Runs the probe and stores its duration in milliseconds on the result.
    public ScanResult timeCheck(Probe probe) {
        long startMillis = System.nanoTime() / 1000000L;
        ScanResult run = probe.run();
        run.setTimestamp(System.nanoTime() / 1000000L - startMillis);
        return run;
    }
    public interface Probe {
        ScanResult run();
    }

    public EventBuffer(SecurityEngine engine) {
        this.sink2 = engine;
        this.sink = engine.getResult();
    }

    public final void dispatch(String str) {
        this.sink2.runChecks(str, this.pending);
        this.pending.clear();
    }

    public final void recordOutcome(String str, Verdict.VerdictLevel verdictLevel, Long l) {
        this.sink.record(str, verdictLevel, l);
    }


    public void flush(String str) {
        if (!this.pending.isEmpty()) {
            ArrayList arrayList = new ArrayList(this.pending.size());
            arrayList.addAll(this.pending);
            this.sink2.runChecksAsync(str, arrayList);
            this.pending.clear();
        }
    }

    public void flushWith(String str, int i) {
        if (i != 0 || !isMainThread()) {
            dispatch(str);
        } else {
            flush(str);
        }
    }

    // Only reports when the pending events differ from the last reported set.
    public void reportChanged(String str, int i) {
        List<Event> list = this.snapshot;
        if (list == null) {
            this.snapshot = new ArrayList<>(this.pending);
            flushWith(str, i);
        } else if (list.size() != this.pending.size() || !this.snapshot.containsAll(this.pending)) {
            this.snapshot = new ArrayList<>(this.pending);
            flushWith(str, i);
        } else {
            this.pending.clear();
        }
    }

    public final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void recordCertificate(String str, X509Certificate x509Certificate) {
        if (XorStrings.decrypt("").equals(XorStrings.xorDecode(XorStrings.hexToBytes("")))) {
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            x509Certificate.toString();
        }
        this.pending.add(new CertificateJsonWriter(str, x509Certificate));
    }

    public void recordList(String str, List<String> list) {
        if (XorStrings.decrypt("").equals(XorStrings.xorDecode(XorStrings.hexToBytes("")))) {
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
            list.toString();
        }
        this.pending.add(new ListEvent(str, list));
    }

}
