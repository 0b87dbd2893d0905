/*
 * Fills the screen with a centered, fixed message that the app cannot run on emulators or rooted
 * devices, and offers no actions.
 */
package com.app.microtutorials.ui.screens.emulatorblocked

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.app.microtutorials.core.ComposeFragment

class EmulatorBlockedFragment : ComposeFragment() {
    @Composable
    override fun FragmentContent() {
        // The box fills the screen so that center alignment places the text in the middle of the
        // display.
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            Text(
                text = "This app cannot be used on emulator or rooted devices",
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}
