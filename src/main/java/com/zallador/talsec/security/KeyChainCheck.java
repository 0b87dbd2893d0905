/*
 * Reports whether KeyChain treats the algorithm named by a decoded string as bound to the device
 * key store. The injectable wrapper lets that platform call be replaced.
 */
package com.zallador.talsec.security;

import android.security.KeyChain;

public class KeyChainCheck implements Detector {

    public static class KeyChainWrapper {
        public boolean isKeyBound() {
            return KeyChain.isBoundKeyAlgorithm(XorStrings.decrypt(""));
        }
    }

    public KeyChainCheck(KeyChainWrapper keyChainWrapper) {
        this.helper = keyChainWrapper;
    }

    public KeyChainCheck() {
        this(new KeyChainWrapper());
    }

    @Override
    public boolean isBound() {
        return this.helper.isKeyBound();
    }

    public final KeyChainWrapper helper;
}
