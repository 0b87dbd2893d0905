/*
 * Starts a SecurityModule from a context and config and keeps it in the static TalsecBridge.module
 * field; stop shuts down and clears that module, so stop needs a prior start.
 */
package com.zallador.talsec_security.security.api;

import android.content.Context;

import com.zallador.talsec.security.ApiStrings;
import com.zallador.talsec.security.SecurityModule;

public final class Talsec extends TalsecBridge {
	
	public static void start(Context context, TalsecConfig config) {
		if (context == null) {
			throw new IllegalArgumentException(ApiStrings.decrypt(""));
		} else {
			TalsecBridge.module = SecurityModule.start(context, config);
		}
	}
	
	public static void stop() {
		if (TalsecBridge.module == null) {
			throw new IllegalStateException(ApiStrings.decrypt(""));
		} else {
			TalsecBridge.module.stop();
			// Clearing the field makes a second stop throw IllegalStateException until start runs
			// again.
			TalsecBridge.module = null;
		}
	}
}
