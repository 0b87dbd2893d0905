/*
 * Static entry points that each forward their arguments to a method of Natives and return its
 * result unchanged. @JvmStatic lets Java call them as plain static methods, and the nullable
 * return types allow null results.
 */
package com.zallador.talsec.security

import android.content.Context
import android.util.Pair
import com.zallador.talsec_security.security.Natives
import java.security.cert.X509Certificate

internal object NativeAppChecks {
    @JvmStatic
    fun getAppSignature(context: Context, appHashes: Array<String>): Pair<String?, X509Certificate?>? {
        return Natives.a(context, appHashes)
    }
    @JvmStatic
    fun getInstallerPackage(context: Context, allowedPkgNames: Array<String>): String? {
        return Natives.b(context, allowedPkgNames)
    }
    @JvmStatic
    fun getInstallerStore(context: Context, allowedStores: Array<String>): String? {
        return Natives.c(context, allowedStores)
    }
}
