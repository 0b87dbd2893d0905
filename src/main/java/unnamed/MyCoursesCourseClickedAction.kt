/*
 * Handler that forwards a clicked course to the home view model's onCourseClicked, the same call
 * CourseClickedAction makes.
 */
package unnamed

import com.app.microtutorials.data.models.Course
import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class MyCoursesCourseClickedAction(
    private val viewModelDelegate: Lazy<HomeViewModel>
) : Function1<Course, Unit> {
    override fun invoke(course: Course) {
        viewModelDelegate.value.onCourseClicked(course)
    }
}
