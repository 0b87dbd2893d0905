/*
 * Handler that passes a clicked course straight to the home view model's onCourseClicked, adding
 * no logic.
 */
package unnamed

import com.app.microtutorials.data.models.Course
import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class CourseClickedAction(
    private val viewModelDelegate: Lazy<HomeViewModel>
) : Function1<Course, Unit> {
    override fun invoke(course: Course) {
        viewModelDelegate.value.onCourseClicked(course)
    }
}
