// Stands in for FingerprintJS Android (com.fingerprintjs.android:fingerprint), which no registry
// here serves: the ids come from the device's own values (Android id, Widevine device id, build).
package com.fingerprintjs.android.fingerprint

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaDrm
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest
import java.util.UUID

data class DeviceIdResult(val androidId: String, val mediaDrmId: String)

class Fingerprinter internal constructor(private val context: Context) {

    enum class Version { V_3 }

    @SuppressLint("HardwareIds")
    fun getDeviceId(version: Version, listener: (DeviceIdResult) -> Unit) {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        val mediaDrmId = try {
            MediaDrm(WIDEVINE).use { sha256(it.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)) }
        } catch (e: Exception) {
            ""
        }
        listener(DeviceIdResult(androidId, mediaDrmId))
    }

    /**
     * Here version is ignored and the fingerprint is a SHA-256 hex string of eight build values
     * only, whereas the library builds its fingerprint from many more device signals.
     */
    fun getFingerprint(version: Version, listener: (String) -> Unit) {
        val build = listOf(Build.MANUFACTURER, Build.BRAND, Build.MODEL, Build.DEVICE, Build.PRODUCT,
            Build.HARDWARE, Build.FINGERPRINT, Build.VERSION.SDK_INT.toString())
        listener(sha256(build.joinToString("|").toByteArray()))
    }

    private fun sha256(bytes: ByteArray) =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    private companion object {
        val WIDEVINE = UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)
    }
}

object FingerprinterFactory {
    fun create(context: Context): Fingerprinter = Fingerprinter(context.applicationContext ?: context)
}
