/*
 * Checked failure of key generation that carries a numeric code beside the message and,
 * optionally, the cause.
 */
package com.zallador.talsec.security;

public class KeyGenerationException extends Exception {
    public final int code;

    public KeyGenerationException(int code, String message) {
        super(message);
        this.code = code;
    }

    public KeyGenerationException(int code, String message, Exception cause) {
        super(message, cause);
        this.code = code;
    }
}
