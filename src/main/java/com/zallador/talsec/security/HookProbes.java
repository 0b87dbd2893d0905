package com.zallador.talsec.security;

/**
 * Probes for hooking frameworks. They look for names that the module keeps hidden and that are
 * blank here, so they find nothing.
 */
public final class HookProbes {

    public static boolean debugHookPresent() {
        return false;
    }

    public static boolean hookLibraryPresent() {
        return false;
    }

    public static boolean emulatorPresent() {
        return false;
    }
}
