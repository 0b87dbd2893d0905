/*
 * Holds two grid item lambdas. Each draws an empty 100 dp square Box that fills a lazy grid cell
 * with blank space.
 */
package com.app.microtutorials.ui.screens.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object CoursesGridComposables {
    /**
     * Kept as a val in an object, so callers share one lambda instance.
     */
    val coursesGridTrailingCell: @Composable() (LazyGridItemScope.() -> Unit) =
        {
            Box(
                modifier = Modifier.size(100.dp),
            )
        }


    /**
     * Draws the same blank square as coursesGridTrailingCell.
     */
    val stickyHeaderGridTrailingCell: @Composable() (LazyGridItemScope.() -> Unit) =
        { Box(modifier = Modifier.size(100.dp)) }


}
