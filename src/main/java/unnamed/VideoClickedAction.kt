/*
 * Handler that forwards a clicked chapter video to the home view model's onVideoClicked when
 * invoked.
 */
package unnamed

import com.app.microtutorials.data.models.ChapterVideo
import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class VideoClickedAction(
    private val viewModelDelegate: Lazy<HomeViewModel>
) : Function1<ChapterVideo, Unit> {
    override fun invoke(video: ChapterVideo) {
        viewModelDelegate.value.onVideoClicked(video)
    }
}
