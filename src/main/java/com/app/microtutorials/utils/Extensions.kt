/*
 * Adds screen-size, orientation and toast helpers to Activity, Fragment and Composable. The
 * Activity helpers read the resource configuration, the Composable ones read LocalConfiguration,
 * and the Fragment toast forwards to its activity.
 */
package com.app.microtutorials.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.fragment.app.Fragment

fun Activity.isTablet(): Boolean {
    // Masks out the size bits of screenLayout, so large and xlarge screens count as tablets
    // because their constants rank above small and normal.
    return (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
}

fun Activity.getOrientation(): Int {
    // Tablets get landscape and all other screens portrait, returned as an ActivityInfo constant
    // of the kind used for requestedOrientation.
    return if (isTablet()) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

fun Activity.isPortrait(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}

fun Activity.isLandscape(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

@Composable
fun Composable.isPortrait(): Boolean {
    return LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
}

@Composable
fun Composable.isLandscape(): Boolean {
    return LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
}

fun Activity.showToast(message: String, isLengthLong: Boolean = false) {
    Toast.makeText(this, message, if (isLengthLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
        .show()
}

fun Fragment.showToast(message: String, isLengthLong: Boolean = false) {
    // requireActivity throws if the fragment is not attached to an activity.
    requireActivity().showToast(message, isLengthLong)
}
