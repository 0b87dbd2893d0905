package com.zallador.talsec.security;

/**
 * Short entry to the module's string table for the public API.
 */
public final class c0 {

    public static String a(String input) {
        return XorStrings.decrypt(input);
    }
}
