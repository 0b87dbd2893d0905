/*
 * Handler that calls the home view model's removeCurrentCourse, the same call
 * RemoveCurrentCourseAction makes.
 */
package unnamed

import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class MyCoursesRemoveCurrentCourseAction(
    private val viewModelDelegate: Lazy<HomeViewModel>
) : Function0<Unit> {
    override fun invoke() {
        viewModelDelegate.value.removeCurrentCourse()
    }
}
