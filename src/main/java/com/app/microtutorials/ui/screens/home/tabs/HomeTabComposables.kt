/*
 * Holds one shared grid item lambda whose Spacer sets only its height, 100 dp, and leaves its
 * width unset.
 */
package com.app.microtutorials.ui.screens.home.tabs

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object HomeTabComposables {
    val trailingSpacer: @Composable() (LazyGridItemScope.() -> Unit) =
        { Spacer(modifier = Modifier.height(100.dp)) }


}
