package com.app.microtutorials.ui.screens.home.tabs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** Modifier factory that makes an element clickable without a ripple indication. */
fun NoRippleClickableModifier(
    onClick: () -> Unit,
): @Composable Modifier.() -> Modifier = {
    val indicationInteractionSource = remember { MutableInteractionSource() }
    this.clickable(
        indication = null,
        onClick = NoRippleClickAction(onClick),
        interactionSource = indicationInteractionSource,
    )
}
