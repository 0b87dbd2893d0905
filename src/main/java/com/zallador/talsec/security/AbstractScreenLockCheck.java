package com.zallador.talsec.security;

/**
 * Superclass to security checks that store a boolean result.
 *
 * <p>Stores the result and forwards failures via {@link DetectionSender}.
 */
public abstract class AbstractScreenLockCheck implements Reporter {

    public static final String LABEL = XorStrings.decrypt("");

    public final FlagStore flagStore;
    public final DetectionSender sender;

    public AbstractScreenLockCheck(FlagStore flagStore, DetectionSender sender) {
        this.flagStore = flagStore;
        this.sender = sender;
    }

    @Override
    public boolean runsOnStartingThread() {
        return false;
    }

    public void report(boolean result) {
        saveFlag(result);
        if (!result) {
            sender.send(1, XorStrings.decrypt(""));
        }
    }

    public final void saveFlag(boolean value) {
        flagStore.save(FlagRegistry.FlagSet.DEVICE_STATE, value);
    }
}
