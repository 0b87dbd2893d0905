/*
 * Implements Reporter instead of extending the event buffer, so results go only to FlagStore and
 * the sender, with nothing recorded. report saves TOGGLE_ACTIVE and sends when the result is true.
 * reportInverted saves TOGGLE_ENABLED and sends when the result is false. Both return their input
 * unchanged, so callers can use them inline in a condition.
 */
package com.zallador.talsec.security;

/**
 * Superclass to security checks that store two boolean results.
 *
 * <p>Stores the results and forwards them via {@link DetectionSender}.
 */
public abstract class AbstractHardwareKeystoreCheck implements Reporter {

    public static final String LABEL = XorStrings.decrypt("");
    public static final String KEY = XorStrings.decrypt(XorStrings.decode(""));

    public final FlagStore flagStore;
    public final DetectionSender sender;

    public AbstractHardwareKeystoreCheck(FlagStore flagStore, DetectionSender sender) {
        this.flagStore = flagStore;
        this.sender = sender;
    }

    @Override
    public boolean runsOnStartingThread() {
        return false;
    }

    public boolean report(boolean result) {
        saveActive(result);
        if (result) {
            sender.send(1, XorStrings.decrypt(""));
        }
        return result;
    }

    public boolean reportInverted(boolean result) {
        saveEnabled(result);
        // This is the inverted sense: false is the case that gets sent.
        if (!result) {
            sender.send(1, XorStrings.decrypt(""));
        }
        return result;
    }

    public final void saveActive(boolean value) {
        flagStore.save(FlagRegistry.FlagSet.TOGGLE_ACTIVE, value);
    }

    public final void saveEnabled(boolean value) {
        flagStore.save(FlagRegistry.FlagSet.TOGGLE_ENABLED, value);
    }
}
