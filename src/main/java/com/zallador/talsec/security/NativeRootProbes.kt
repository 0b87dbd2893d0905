/*
 * Static bridge to three Natives methods. RootDetector uses getPackagesToProbe and checkPackages
 * as a pair, mapping names to source directories in between.
 */
package com.zallador.talsec.security

import com.zallador.talsec_security.security.Natives

internal object NativeRootProbes {
    @JvmStatic
    fun getPackagesToProbe(): Array<String> {
        return Natives.d()
    }

    @JvmStatic
    fun isCompromised(): Boolean {
        return Natives.h()
    }

    @JvmStatic
    fun checkPackages(apks: Array<String>): Boolean {
        return Natives.a(apks)
    }
}
