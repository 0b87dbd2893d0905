package com.zallador.talsec_security.security.api;

import java.security.SecureRandom;

public final class MemoryRewrite {

	/** Overwrites a buffer that held a secret with random bytes. */
	public static void rewriteWithRandomness(byte[] bytes) {
		new SecureRandom().nextBytes(bytes);
	}
}
