/*
 * Holds one shared grid item lambda that places a blank Spacer, 100 dp wide and 100 dp tall, in a
 * lazy grid cell.
 */
package com.app.microtutorials.ui.screens.home.tabs

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object CourseDetailsTabComposables {
    val trailingSpacer: @Composable() (LazyGridItemScope.() -> Unit) =
        { Spacer(modifier = Modifier.size(100.dp)) }


}
