/*
 * Lifecycle of one stored key: test, delete, generate and fetch, each able to fail with
 * KeyStoreError. The nested type adds a secure-hardware query.
 */
package com.zallador.talsec.security;

import java.security.Key;

/**
 * One key kept in the key store.
 */
public interface KeyEntryManager {
    boolean isKeyUsable() throws KeyStoreError;

    void deleteKey() throws KeyStoreError;

    void generateKey() throws KeyStoreError;

    Key getKey() throws KeyStoreError;

    interface HardwareKeyEntry extends KeyEntryManager {
        boolean isSecureHardware() throws KeyStoreError;
    }
}
