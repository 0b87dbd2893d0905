/*
 * Composable Cancel text button whose click sets the home view model's selected download to null
 * through a new action object.
 */
package unnamed

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import com.app.microtutorials.ui.screens.home.HomeViewModel

// Dismiss button of the delete-download dialog.
internal class ClearDownloadTextButtonContent(
    private val viewModelDelegate: Lazy<HomeViewModel>
) {
    @Composable
    operator fun invoke() {
        // A new action is built on each composition, but it holds only the lazy delegate, so the
        // view model is not resolved until a click.
        TextButton(
            onClick = ClearSelectedDownloadTextButtonAction(
                viewModelDelegate
            )
        ) {
            Text("Cancel")
        }
    }
}
