/*
 * An exception carrying a numeric code, message and cause, handled as a KeyGenerationException.
 */
package com.zallador.talsec.security;

public class CertificateGenerationException extends KeyGenerationException {

    public CertificateGenerationException(int code, String message, Exception cause) {
        super(code, message, cause);
    }
}
