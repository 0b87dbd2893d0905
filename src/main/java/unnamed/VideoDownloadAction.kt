/*
 * Handler that forwards a chapter video to the home view model's onVideoDownload when invoked,
 * adding no logic.
 */
package unnamed

import com.app.microtutorials.data.models.ChapterVideo
import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class VideoDownloadAction(
    private val viewModelDelegate: Lazy<HomeViewModel>
) : Function1<ChapterVideo, Unit> {
    override fun invoke(video: ChapterVideo) {
        viewModelDelegate.value.onVideoDownload(video)
    }
}
