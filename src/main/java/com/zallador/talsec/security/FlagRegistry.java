package com.zallador.talsec.security;

/**
 * The results a {@link FlagStore} keeps, one per check.
 */
public final class FlagRegistry {
    public enum FlagSet {
        DEVICE_CHECK, DEBUG_CHECK, EMULATOR_CHECK, FLAG_CHECK, SETTINGS_CHECK, GLOBAL_SETTING, INVALID_SIGNATURE,
        DEVICE_STATE, TOGGLE_ACTIVE, TOGGLE_ENABLED
    }
}
