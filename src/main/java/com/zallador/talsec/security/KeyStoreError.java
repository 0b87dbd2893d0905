package com.zallador.talsec.security;

/**
 * A key store operation failed; the code tells which.
 */
public class KeyStoreError extends Exception {
    public final int code;

    public KeyStoreError(int code, String message) {
        super(message);
        this.code = code;
    }

    public KeyStoreError(int code, String message, Exception cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
