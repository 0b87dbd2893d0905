/*
 * Handler that forwards a clicked chapter notes item to the home view model's onNotesClicked when
 * invoked.
 */
package unnamed

import com.app.microtutorials.data.models.ChapterNotes
import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class NotesClickedAction(
    private val viewModelDelegate: Lazy<HomeViewModel>
) : Function1<ChapterNotes, Unit> {
    override fun invoke(notes: ChapterNotes) {
        viewModelDelegate.value.onNotesClicked(notes)
    }
}
