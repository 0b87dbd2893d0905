/*
 * Back-press handler that hands the whole job to the home view model's handleBackPressed.
 */
package unnamed

import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class HomeFragmentContentBackHandler(
    private val viewModelDelegate: Lazy<HomeViewModel>
) : Function0<Unit> {
    override fun invoke() {
        viewModelDelegate.value.handleBackPressed()
    }
}
