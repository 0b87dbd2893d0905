/*
 * Handler that passes a chapter id string to the home view model's onExpandedChanged when invoked.
 */
package unnamed

import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class ExpandedChangedAction(
    private val viewModelDelegate: Lazy<HomeViewModel>
) : Function1<String, Unit> {
    override fun invoke(chapterId: String) {
        viewModelDelegate.value.onExpandedChanged(chapterId)
    }
}
