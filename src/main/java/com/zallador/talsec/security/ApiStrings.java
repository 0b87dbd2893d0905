package com.zallador.talsec.security;

/**
 * Short entry to the module's string table for the public API.
 */
public final class ApiStrings {

    public static String decrypt(String input) {
        return XorStrings.decrypt(input);
    }
}
