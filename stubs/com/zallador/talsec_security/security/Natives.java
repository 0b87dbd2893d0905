// Stands in for the security module's native library (its JNI entry points), which is not
// shipped: reports pass through unchanged and the native probes find nothing.
package com.zallador.talsec_security.security;

import android.content.Context;
import android.util.Pair;

import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;

public final class Natives {

    /** Encodes a report; here its bytes as they are. */
    public static byte[] a(String data, boolean devBuild, String dir) {
        return data.getBytes(StandardCharsets.UTF_8);
    }

    /** Packages whose apks the native probe inspects; none here. */
    public static String[] d() {
        return new String[0];
    }

    /** Native root probe. */
    public static boolean h() {
        return false;
    }

    /** Native probe of the given apks. */
    public static boolean a(String[] apks) {
        return false;
    }

    /** Signature of the app that matches none of the hashes; null when nothing is found. */
    public static Pair<String, X509Certificate> a(Context context, String[] appHashes) {
        return null;
    }

    /** Installer that is not allowed; null when nothing is found. */
    public static String b(Context context, String[] allowedPkgNames) {
        return null;
    }

    /** Store that is not allowed; null when nothing is found. */
    public static String c(Context context, String[] allowedStores) {
        return null;
    }
}
