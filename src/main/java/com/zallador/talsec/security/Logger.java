/*
 * Logging facade whose level methods discard their arguments; only logException produces output,
 * printing the stack trace to standard error.
 */
package com.zallador.talsec.security;

public class Logger {

    public static void logVerbose(final String tag, final String msg) {
    }

    public static void logDebug(final String tag, final String msg) {
    }

    public static void logInfo(final String tag, final String msg) {
    }

    public static void logWarning(final String tag, final String msg) {
    }

    public static void logError(final String tag, final String msg) {
    }

    public static void logException(final Exception ex) {
        XorStrings.decrypt("");
        ex.printStackTrace();
    }
}
