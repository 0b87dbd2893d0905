/*
 * reportResult records each result. Only when two decoded values compare equal does it flush on
 * any failure and send on a detection through eventSender. It writes no flag itself. Its two
 * setters store the global-setting and invalid-signature results separately, so one subclass can
 * report both, and both setters may be overridden.
 */
package com.zallador.talsec.security;

/**
 * Base class for security check modules that report results to the event buffer.
 */
public abstract class AbstractTamperCheck extends EventBuffer {

    public static final String LABEL = XorStrings.decrypt("");
    public static final String KEY = XorStrings.decrypt(XorStrings.decode(""));

    public final FlagStore flagStore;
    public final DetectionSender eventSender;

    public AbstractTamperCheck(SecurityEngine engine, FlagStore flagStore,
                                DetectionSender eventSender) {
        super(engine);
        this.flagStore = flagStore;
        this.eventSender = eventSender;
    }

    @Override
    public boolean runsOnStartingThread() {
        return false;
    }

    public void reportResult(ScanResult result) {
        recordResult(XorStrings.decrypt(""), result);
        // If the values differ, the result is still recorded but neither flushed nor sent.
        if (XorStrings.decrypt(XorStrings.decode("")).equals(XorStrings.decrypt(XorStrings.decode("")))) {
            if (result.hasAnyFailure()) {
                flushWith(XorStrings.decrypt(XorStrings.decode("")), 1);
            }
            if (result.isDetected()) {
                eventSender.send(1, XorStrings.decrypt(XorStrings.decode("")));
            }
        }
    }

    public void saveGlobalSettingFlag(boolean value) {
        flagStore.save(FlagRegistry.FlagSet.GLOBAL_SETTING, value);
    }

    public void saveInvalidSignatureFlag(boolean value) {
        flagStore.save(FlagRegistry.FlagSet.INVALID_SIGNATURE, value);
    }

}
