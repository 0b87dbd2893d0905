package com.zallador.talsec.security;

/**
 * Outcome of one check and how long it took in milliseconds.
 */
public final class Verdict {
    public enum VerdictLevel { success, failure }

    public final VerdictLevel level;
    public final Long millis;

    public Verdict(VerdictLevel level, Long millis) {
        this.level = level;
        this.millis = millis;
    }
}
