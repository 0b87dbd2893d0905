/*
 * Handler that forwards a chapter notes item to the home view model's onNotesDownload when
 * invoked, adding no logic.
 */
package unnamed

import com.app.microtutorials.data.models.ChapterNotes
import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class NotesDownloadAction(
    private val viewModelDelegate: Lazy<HomeViewModel>
) : Function1<ChapterNotes, Unit> {
    override fun invoke(notes: ChapterNotes) {
        viewModelDelegate.value.onNotesDownload(notes)
    }
}
