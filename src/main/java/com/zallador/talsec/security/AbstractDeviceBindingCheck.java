/*
 * Base for a check that records each scan result into the event buffer, flushes the buffer when
 * any part failed and notifies the sender on a detection. It saves no flag and has no gate before
 * flushing or sending. Subclasses run off the starting thread.
 */
package com.zallador.talsec.security;

public abstract class AbstractDeviceBindingCheck extends EventBuffer {
    public static final String MARK = XorStrings.decrypt("");

    public AbstractDeviceBindingCheck(SecurityEngine securityEngine, DetectionSender sender) {
        super(securityEngine);
        this.notifier = sender;
    }

    @Override
    public boolean runsOnStartingThread() {
        return false;
    }

    public void reportResult(ScanResult checkResult) {

        recordResult(XorStrings.decrypt(""), checkResult);

        if (checkResult.hasAnyFailure()){
            flushWith(XorStrings.xorDecode(XorStrings.hexToBytes("")), 1);
        }

        if (checkResult.isDetected()){
            notifier.send(1, XorStrings.xorDecode(XorStrings.hexToBytes("")));
        }
    }

    public final DetectionSender notifier;
}
