package com.zallador.talsec_security.security.api;

import android.content.Context;

import com.zallador.talsec.security.c0;
import com.zallador.talsec.security.y1;

public final class Talsec extends TalsecBridge {
	
	public static void start(Context context, TalsecConfig config) {
		if (context == null) {
			throw new IllegalArgumentException(c0.a(""));
		} else {
			TalsecBridge.a = y1.a(context, config);
		}
	}
	
	public static void stop() {
		if (TalsecBridge.a == null) {
			throw new IllegalStateException(c0.a(""));
		} else {
			TalsecBridge.a.b();
			TalsecBridge.a = null;
		}
	}
}
