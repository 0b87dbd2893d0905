/*
 * Handler that resets the home view model's current category to null, so no category is chosen.
 */
package unnamed

import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class ClearCategoryAction(
    private val viewModelDelegate: Lazy<HomeViewModel>
) : Function0<Unit> {
    override fun invoke() {
        viewModelDelegate.value.currentCategory.value = null
    }
}
