/*
 * Declares a single yes-or-no query, isBound, for implementers to answer.
 */
package com.zallador.talsec.security;

public interface Detector {
    boolean isBound();
}
