/*
 * Reads identifying details of the current device: the Android ID through the app context's
 * content resolver, and fields copied from Build into a DeviceInfo value.
 */
package com.app.microtutorials.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings

class DeviceHelper(private val appContext: Context) {

    /**
     * The HardwareIds lint check flags reading ANDROID_ID, and this annotation silences it for
     * this method.
     */
    @SuppressLint("HardwareIds")
    fun getUniqueDeviceId(): String {
        return Settings.Secure.getString(
            appContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )
    }

    fun getDeviceInfo(): DeviceInfo {
        return DeviceInfo(
            device = Build.DEVICE,
            model = Build.MODEL,
            manufacturer = Build.MANUFACTURER,
            brand = Build.BRAND,
            product = Build.PRODUCT,
            version = Build.VERSION.RELEASE,
            androidSdk = Build.VERSION.SDK_INT
        )
    }
}
