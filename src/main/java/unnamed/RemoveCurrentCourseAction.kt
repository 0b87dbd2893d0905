/*
 * Handler that calls the home view model's removeCurrentCourse when invoked, taking no argument.
 */
package unnamed

import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class RemoveCurrentCourseAction(
    private val viewModelDelegate: Lazy<HomeViewModel>
) : Function0<Unit> {
    override fun invoke() {
        viewModelDelegate.value.removeCurrentCourse()
    }
}
