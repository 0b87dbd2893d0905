/*
 * Carries three pass flags from one check run plus an optional timestamp. hasAnyFailure is true
 * when any flag is false. isDetected chooses between two rules by comparing two fixed strings,
 * flagging either a failed source or tamper check, or only an untrusted source.
 */
package com.zallador.talsec.security;

public class ScanResult {


    public final boolean isTrustedSource;
    public final boolean isTamperFree;
    public final boolean isEmulatorFree;
    /**
     * Stays null until setTimestamp is called.
     */
    public Long timestamp = null;

    public ScanResult(boolean isTrustedSource, boolean isTamperFree, boolean isEmulatorFree) {
        this.isTrustedSource = isTrustedSource;
        this.isTamperFree = isTamperFree;
        this.isEmulatorFree = isEmulatorFree;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isDetected() {
        return XorStrings.decrypt("").contains(
                XorStrings.decrypt(XorStrings.decode(""))) ?
            !
                (isTrustedSource && isTamperFree) :
            !isTrustedSource;

    }

    public Long getTimestamp() {
        return timestamp;
    }

    public boolean hasAnyFailure() {
        return !isTrustedSource || !isTamperFree || !isEmulatorFree;
    }

}
