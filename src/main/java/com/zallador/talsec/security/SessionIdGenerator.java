/*
 * Makes each session id a fresh random UUID in text form.
 */
package com.zallador.talsec.security;

import java.util.UUID;

public final class SessionIdGenerator {

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
