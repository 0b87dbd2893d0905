/*
 * Calls changeTab on the HomeViewModel with this tab's fixed index, resolving the lazy delegate
 * only when clicked.
 */
package unnamed

import com.app.microtutorials.ui.screens.home.HomeViewModel

class BottomBarTabClickAction(
    private val index: Int,
    private val viewModelDelegate: Lazy<HomeViewModel>
) : () -> Unit {
    override fun invoke() {
        viewModelDelegate.value.changeTab(index)
    }
}
