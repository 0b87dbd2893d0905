/*
 * Handler that forwards a chapter MCQ item to the home view model's onMCQDownload when invoked,
 * adding no logic.
 */
package unnamed

import com.app.microtutorials.data.models.ChapterMCQ
import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class McqDownloadAction(
    private val viewModelDelegate: Lazy<HomeViewModel>
) : Function1<ChapterMCQ, Unit> {
    override fun invoke(mcq: ChapterMCQ) {
        viewModelDelegate.value.onMCQDownload(mcq)
    }
}
