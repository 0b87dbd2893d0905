package com.app.microtutorials.data.usecases

import com.app.microtutorials.BuildConfig
import timber.log.Timber

data class UpdateInfo(
    val title: String = "",
    val body: String = "",
    val buttonText: String = "",
    val forceUpdate: Boolean = false,
    val updateUrl: String = "",
    val updateOn: String = "",
    val versionCode: Int = 0
) {

    /**
     * True only when the fetched versionCode exceeds the installed build's (25), so the default of 0
     * never requires an update.
     */
    val isUpdateRequired: Boolean get() {
        // Version code of the installed app build
        val installedVersionCode = BuildConfig.VERSION_CODE
        Timber.e("isUpdateRequired(): $installedVersionCode < $versionCode")
        return installedVersionCode < versionCode
    }
}
