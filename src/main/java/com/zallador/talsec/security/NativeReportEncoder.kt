/*
 * Static bridge that passes the data, build flag and optional directory to Natives and returns its
 * bytes.
 */
package com.zallador.talsec.security

import com.zallador.talsec_security.security.Natives

object NativeReportEncoder {
    @JvmStatic
    fun transformData(data: String, devBuild: Boolean, dir: String?): ByteArray {
        return Natives.a(data, devBuild, dir)
    }
}
