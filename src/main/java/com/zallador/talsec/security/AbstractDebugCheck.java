/*
 * Base for a check whose scan results set the debug flag and are recorded into the event buffer.
 * When two decoded values compare equal, it also flushes the buffer on any failure and notifies
 * the sender on a detection. The flag is saved before that gate, so FlagStore holds the latest
 * result even when nothing is flushed or sent. Subclasses run off the starting thread.
 */
package com.zallador.talsec.security;

public abstract class AbstractDebugCheck extends EventBuffer {
    public static final String MARK = XorStrings.decrypt("");
    public final DetectionSender notifier;
    public final FlagStore flagStore;

    @Override
    public boolean runsOnStartingThread() {
        return false;
    }

    public void reportResult(ScanResult checkResult) {
        // The debug flag follows hasAnyFailure, while the emulator check stores isDetected.
        setFlag(checkResult.hasAnyFailure());
        recordResult(XorStrings.decrypt(""), checkResult);
        boolean check = XorStrings.xorDecode(XorStrings.hexToBytes("")).equals(XorStrings.xorDecode(XorStrings.hexToBytes("")));
        if (check){
            if (checkResult.hasAnyFailure()){
                flushWith(XorStrings.xorDecode(XorStrings.hexToBytes("")), 1);
            }

            if (checkResult.isDetected()){
                notifier.send(1, XorStrings.xorDecode(XorStrings.hexToBytes("")));
            }
        }
    }

    public AbstractDebugCheck(SecurityEngine securityEngine, FlagStore flagStore, DetectionSender sender) {
        super(securityEngine);
        this.flagStore = flagStore;
        this.notifier = sender;
    }

    public final void setFlag(boolean detected) {
        this.flagStore.save(FlagRegistry.FlagSet.DEBUG_CHECK, detected);
    }

    public void report(String finding) {
        super.recordString(finding, XorStrings.decrypt(""));
    }


}
