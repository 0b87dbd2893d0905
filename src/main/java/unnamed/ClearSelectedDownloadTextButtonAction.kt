/*
 * Click handler for the Cancel text button that sets the home view model's selected download to
 * null.
 */
package unnamed

import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class ClearSelectedDownloadTextButtonAction(
    private val viewModelDelegate: Lazy<HomeViewModel>
) : Function0<Unit> {
    override fun invoke() {
        viewModelDelegate.value.selectedDownload.value = null
    }
}
