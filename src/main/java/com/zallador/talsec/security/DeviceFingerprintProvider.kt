/*
 * Collects device identifiers once per process: the constructor requests a V_3 device ID result
 * and a V_3 fingerprint from the fingerprinting library, and each asynchronous callback stores its
 * value and counts down one shared latch. The getters return those stored values, waiting on the
 * latch only while their own field is still null. getInstance creates the single instance lazily
 * with double-checked locking, and toString combines all three values.
 */
package com.zallador.talsec.security

import android.content.Context
import com.fingerprintjs.android.fingerprint.DeviceIdResult
import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.FingerprinterFactory
import java.util.concurrent.CountDownLatch

internal class DeviceFingerprintProvider private constructor(context: Context) : DeviceIdSource {
    /**
     * Count 2 matches the two callbacks, so a getter's await returns only after both have fired,
     * not just the one it needs.
     */
    private val readyLatch = CountDownLatch(2)

    private var deviceIdResult: DeviceIdResult? = null

    private var fingerprint: String? = null

    public override fun getMediaDrmId(): String? {
        return (if (this.deviceIdResult == null) {
            this.readyLatch.await()
            this.deviceIdResult
        } else {
            this.deviceIdResult
        })?.mediaDrmId
    }

    public override fun getAndroidId(): String? {
        return (if (this.deviceIdResult == null) {
            this.readyLatch.await()
            this.deviceIdResult
        } else {
            this.deviceIdResult
        })?.androidId
    }

    public override fun getFingerprint(): String? {
        return if (this.fingerprint == null) {
            this.readyLatch.await()
            this.fingerprint
        } else {
            this.fingerprint
        }
    }

    companion object {
        @Volatile
        private var instance: DeviceFingerprintProvider? = null

        /**
         * Only the context from the first call is used; later calls return the existing instance
         * whatever context they pass.
         */
        fun getInstance(context: Context): DeviceFingerprintProvider {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) instance = DeviceFingerprintProvider(context)
                }
            }

            return instance!!
        }
    }

    init {
        try {
            val fingerprinter = FingerprinterFactory.create(context)
            fingerprinter.getDeviceId(Fingerprinter.Version.V_3) { result ->
                this@DeviceFingerprintProvider.deviceIdResult = result
                this@DeviceFingerprintProvider.readyLatch.countDown()
            }
            fingerprinter.getFingerprint(Fingerprinter.Version.V_3) { value ->
                this@DeviceFingerprintProvider.fingerprint = value
                this@DeviceFingerprintProvider.readyLatch.countDown()
            }
        } catch (e: Exception) {
            // If creating the fingerprinter or registering either request throws, the range below
            // runs count+1 times, which is harmless because countDown at zero does nothing.
            XorStrings.decrypt("")
            XorStrings.decrypt("")
            // Release any readers waiting on results that will never arrive
            (0..this@DeviceFingerprintProvider.readyLatch.count).forEach { _ -> this@DeviceFingerprintProvider.readyLatch.countDown() }
        }
    }

    /**
     * Calls every getter, so it can block the same way they do; each null value is replaced by a
     * fallback from XorStrings.
     */
    public override fun toString(): String {
        val builder = StringBuilder()
        builder.append(XorStrings.decrypt(""))
        builder.append(getAndroidId() ?: XorStrings.decrypt(XorStrings.decode("")))
        builder.append(XorStrings.decrypt(XorStrings.decode("")))
        builder.append(getMediaDrmId() ?: XorStrings.decrypt(XorStrings.decode("")))
        builder.append(XorStrings.decrypt(XorStrings.decode("")))
        builder.append(getFingerprint() ?: XorStrings.decrypt(XorStrings.decode("")))
        builder.append(XorStrings.decrypt(XorStrings.decode("")))
        return builder.toString()
    }
}
