/*
 * Handler that forwards a clicked chapter MCQ item to the home view model's onMCQClicked, adding
 * no logic.
 */
package unnamed

import com.app.microtutorials.data.models.ChapterMCQ
import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class McqClickedAction(
    private val viewModelDelegate: Lazy<HomeViewModel>
) : Function1<ChapterMCQ, Unit> {
    override fun invoke(mcq: ChapterMCQ) {
        viewModelDelegate.value.onMCQClicked(mcq)
    }
}
