/*
 * Builds a Compose modifier that makes an element clickable and asks the view model to change to
 * one fixed tab on each click, with no visual click indication shown.
 */
package com.app.microtutorials.ui.screens.home.tabs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.app.microtutorials.ui.screens.home.HomeViewModel

class ContentTabClickModifier(
    private val homeViewModel: HomeViewModel,
    private val tab: ContentTab
) {
    @Composable
    operator fun invoke(
        composed: Modifier
    ): Modifier {
        // Remembered so that one interaction source lasts across recompositions instead of a new
        // one being made on each pass.
        val interactionSource = remember { MutableInteractionSource() }
        return composed.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = { homeViewModel.changeTab(tab = tab) }
        )
    }
}
