/*
 * Composable Delete button that asks the home view model to delete the currently selected download
 * through DeleteSelectedDownloadAction. It is drawn with the theme's primary colour behind white
 * text.
 */
package unnamed

import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.app.microtutorials.core.DownloadedFile
import com.app.microtutorials.ui.screens.home.HomeViewModel
import com.app.microtutorials.ui.theme.AppTheme

// Confirm button of the delete-download dialog.
internal class DeleteDownloadButtonContent(
    private val viewModelDelegate: Lazy<HomeViewModel>,
    private val selectedDownloadDelegate: State<DownloadedFile?>
) {
    @Composable
    operator fun invoke() {
        // The action gets the State object, not its current value, so a click deletes whatever
        // download is selected at tap time rather than the one selected when this button was
        // composed.
        Button(
            onClick = DeleteSelectedDownloadAction(
                viewModelDelegate, selectedDownloadDelegate
            ),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = AppTheme.colors.primaryColor,
                contentColor = Color.White
            )
        ) {
            Text("Delete")
        }
    }
}
