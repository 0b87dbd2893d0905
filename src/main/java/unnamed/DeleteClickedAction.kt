/*
 * Handler that forwards a downloaded file to the home view model's onDeleteClicked when invoked,
 * adding no logic of its own.
 */
package unnamed

import com.app.microtutorials.core.DownloadedFile
import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class DeleteClickedAction(
    private val viewModelDelegate: Lazy<HomeViewModel>
) : Function1<DownloadedFile, Unit> {
    override fun invoke(file: DownloadedFile) {
        viewModelDelegate.value.onDeleteClicked(file)
    }
}
