/*
 * Defines the app's colour set and exposes it through a composition local read by AppTheme.colors.
 * MicroTutorialsTheme sets up MaterialTheme from the same defaults.
 */
package com.app.microtutorials.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

@Immutable
data class AppColors(
    val primaryColor: Color = Color(0xFF3F51B5),
    val contentColor: Color = Color(0xFF212121),
    val textFieldOutlineColor: Color = Color(0xFF9E9E9E)
)

/**
 * Where no value is provided, AppTheme.colors reads this default AppColors().
 */
private val LocalAppColors = staticCompositionLocalOf { AppColors() }

object AppTheme {
    val colors: AppColors
        @Composable get() = LocalAppColors.current
}

@Composable
fun MicroTutorialsTheme(content: @Composable () -> Unit) {
    val colors = AppColors()
    // Only primary and onSurface come from AppColors. textFieldOutlineColor is not passed to
    // MaterialTheme.
    MaterialTheme(
        colors = lightColors(primary = colors.primaryColor, onSurface = colors.contentColor),
        content = content
    )
}
