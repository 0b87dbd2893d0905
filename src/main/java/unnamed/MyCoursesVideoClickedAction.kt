/*
 * Handler that forwards a clicked chapter video to the home view model's onVideoClicked, as
 * VideoClickedAction also does.
 */
package unnamed

import com.app.microtutorials.data.models.ChapterVideo
import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class MyCoursesVideoClickedAction(
    private val viewModelDelegate: Lazy<HomeViewModel>
) : Function1<ChapterVideo, Unit> {
    override fun invoke(video: ChapterVideo) {
        viewModelDelegate.value.onVideoClicked(video)
    }
}
