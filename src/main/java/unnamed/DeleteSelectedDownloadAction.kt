/*
 * Handler that reads the selected download at invoke time and asks the home view model to delete
 * it.
 */
package unnamed

import androidx.compose.runtime.State
import com.app.microtutorials.core.DownloadedFile
import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class DeleteSelectedDownloadAction(
    private val viewModelDelegate: Lazy<HomeViewModel>,
    private val selectedDownloadDelegate: State<DownloadedFile?>
) : Function0<Unit> {
    override fun invoke() {
        val file = selectedDownloadDelegate.value
        // Requires a selection: if the state holds null, the !! throws a NullPointerException and
        // deleteDownload is never called.
        viewModelDelegate.value.deleteDownload(file!!)
    }
}
