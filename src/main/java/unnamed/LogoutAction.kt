/*
 * Handler that calls the home view model's logout, taking no argument, when invoked.
 */
package unnamed

import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class LogoutAction(
    private val viewModelDelegate: Lazy<HomeViewModel>
) : Function0<Unit> {
    override fun invoke() {
        viewModelDelegate.value.logout()
    }
}
