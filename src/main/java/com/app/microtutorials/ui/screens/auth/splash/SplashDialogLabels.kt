/*
 * Supplies a reusable Cancel label, drawn in the theme's primary color, for row-scoped dialog
 * button slots.
 */
package com.app.microtutorials.ui.screens.auth.splash

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.app.microtutorials.ui.theme.AppTheme

object SplashDialogLabels {
    /**
     * The RowScope receiver lets this lambda fill a row-based button slot.
     */
    val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Cancel",
            color = AppTheme.colors.primaryColor
        )
    }
}
