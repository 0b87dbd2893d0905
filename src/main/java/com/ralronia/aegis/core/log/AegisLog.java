package com.ralronia.aegis.core.log;

import android.util.Log;

/**
 * Debug log of the player components.
 */
public final class AegisLog {
    private AegisLog() { }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
