package com.zallador.talsec.security;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the latest result of each check.
 */
public final class FlagStore {
    public final Map<FlagRegistry.FlagSet, Boolean> flags = new ConcurrentHashMap<>();

    public void save(FlagRegistry.FlagSet flag, boolean value) {
        flags.put(flag, value);
    }

    /** The saved result, false while the check has not run. */
    public boolean get(FlagRegistry.FlagSet flag) {
        return Boolean.TRUE.equals(flags.get(flag));
    }
}
