package com.zallador.talsec_security.security.api;

import com.zallador.talsec.security.SecurityModule;

/**
 * Holds the started module between {@link Talsec#start} and {@link Talsec#stop}.
 */
public class TalsecBridge {
	public static volatile SecurityModule module;
}
