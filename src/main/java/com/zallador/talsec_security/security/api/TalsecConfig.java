package com.zallador.talsec_security.security.api;

/**
 * What the app expects of itself: its package name, the hashes of its signing certificates and the
 * stores besides the default one that may install it; the mail of whoever watches the reports.
 */
public final class TalsecConfig {
	private final String expectedPackageName;
	private final String[] expectedSigningCertificateHashes;
	private final String watcherMail;
	private final String[] supportedAlternativeStores;

	public TalsecConfig(String expectedPackageName, String[] expectedSigningCertificateHashes, String watcherMail,
						String[] supportedAlternativeStores) {
		this.expectedPackageName = expectedPackageName;
		this.expectedSigningCertificateHashes = expectedSigningCertificateHashes;
		this.watcherMail = watcherMail;
		this.supportedAlternativeStores = supportedAlternativeStores;
	}

	public String getExpectedPackageName() {
		return expectedPackageName;
	}

	public String[] getExpectedSigningCertificateHashes() {
		return expectedSigningCertificateHashes;
	}

	public String getWatcherMail() {
		return watcherMail;
	}

	public String[] getSupportedAlternativeStores() {
		return supportedAlternativeStores;
	}
}
