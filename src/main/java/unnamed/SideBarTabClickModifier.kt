/*
 * Makes a Modifier clickable so a click asks HomeViewModel to change to this tab's index, with
 * SideBarTabClickAction doing the work.
 */
package unnamed

import com.app.microtutorials.ui.screens.home.HomeViewModel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class SideBarTabClickModifier(
    private val index: Int,
    private val viewModelDelegate: Lazy<HomeViewModel>
){
    /**
     * Must run in composition because remember keeps one interaction source across recompositions;
     * indication = null means no press feedback is drawn.
     */
    @Composable
    operator fun Modifier.invoke(): Modifier =
        this.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = SideBarTabClickAction(index, viewModelDelegate)
        )
}
