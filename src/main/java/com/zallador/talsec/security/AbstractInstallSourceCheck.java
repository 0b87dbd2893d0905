/*
 * reportResult records each result. Only when two decoded values compare equal does it flush the
 * buffer on any failure and send on a detection. It never saves a flag itself: saveFlag, stored
 * under FLAG_CHECK, is left to subclasses or callers, and unlike the final flag setters of other
 * checks it can be overridden.
 */
package com.zallador.talsec.security;

/**
 * Superclass to security checks that report to the event buffer.
 *
 * <p>Records results to event buffer and forwards detections via {@link DetectionSender}.
 */
public abstract class AbstractInstallSourceCheck extends EventBuffer {

    public static final String LABEL = XorStrings.decrypt("");
    public static final String KEY = XorStrings.decrypt(XorStrings.decode(""));

    public final FlagStore flagStore;
    public final DetectionSender sender;

    public AbstractInstallSourceCheck(SecurityEngine engine, FlagStore flagStore,
                              DetectionSender sender) {
        super(engine);
        this.flagStore = flagStore;
        this.sender = sender;
    }

    @Override
    public boolean runsOnStartingThread() {
        return false;
    }


    public void reportResult(ScanResult result) {
        recordResult(XorStrings.decrypt(""), result);
        // When the two values differ, the result is still recorded but nothing is flushed or sent.
        if (XorStrings.decrypt(XorStrings.decode("")).equals(XorStrings.decrypt(XorStrings.decode("")))) {
            if (result.hasAnyFailure()) {
                flushWith(XorStrings.decrypt(XorStrings.decode("")), 1);
            }
            if (result.isDetected()) {
                sender.send(1, XorStrings.decrypt(XorStrings.decode("")));
            }
        }
    }

    public void saveFlag(boolean value) {
        flagStore.save(FlagRegistry.FlagSet.FLAG_CHECK, value);
    }
}
