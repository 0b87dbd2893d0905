package com.zallador.talsec.security;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;

public class KeyStoreEntryChecker extends SecretKeyStoreEntry {

	public final KeyParameters keyConfig;
	public final KeyStore keyStore;

	public KeyStoreEntryChecker(
			final KeyParameters keyConfig,
			final KeyStore keyStore) {
		super(keyConfig, keyStore);
		this.keyConfig = keyConfig;
		this.keyStore = keyStore;
	}

	/**
	 * Checks whether the secret key entry exists and whether fits the configuration of this key store.
	 *
	 * @return true if the secret key entry exists and has the required data type.
	 * @throws KeyStoreException in the case of the problem loading or reading the keystore entries.
	 */
	@Override
	public boolean hasKeyEntry() throws java.security.KeyStoreException {
		if (!keyStore.containsAlias(keyConfig.getAlias())) {
			return false;
		} else {
			try {
				return keyStore.getEntry(keyConfig.getAlias(), null).getClass() == getEntryType();
			} catch (NoSuchAlgorithmException | UnrecoverableEntryException e) {
				throw new java.security.KeyStoreException(XorStrings.decrypt(""));
			}
		}
	}
}
