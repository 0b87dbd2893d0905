/*
 * reportResult saves isDetected under DEVICE_CHECK, then records the result. On any failure it
 * calls reportChanged, and on a detection it sends through the sender, with no extra gate. Its
 * flow matches the hook check apart from the flag it writes.
 */
package com.zallador.talsec.security;

/**
 * Superclass to security checks that store whether they detected a threat.
 *
 * <p>Records results to event buffer and forwards detections via {@link DetectionSender}.
 */
public abstract class AbstractRootCheck extends EventBuffer {

    public static final String LABEL = XorStrings.decrypt("");
    public static final String KEY = XorStrings.decrypt(XorStrings.decode(""));

    public final FlagStore flagStore;
    public final DetectionSender sender;

    public AbstractRootCheck(SecurityEngine engine, FlagStore flagStore,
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
        // Saving first keeps the DEVICE_CHECK flag current even if recording or sending throws.
        saveFlag(result.isDetected());
        recordResult(XorStrings.decrypt(""), result);
        if (result.hasAnyFailure()) {
            reportChanged(XorStrings.decrypt(XorStrings.decode("")), 1);
        }
        if (result.isDetected()) {
            sender.send(1, XorStrings.decrypt(XorStrings.decode("")));
        }
    }

    public final void saveFlag(boolean value) {
        flagStore.save(FlagRegistry.FlagSet.DEVICE_CHECK, value);
    }
}
