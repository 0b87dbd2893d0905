package com.app.microtutorials.ui.screens.home.tabs

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.app.microtutorials.core.DownloadedFile
import com.app.microtutorials.data.models.ChapterNotes
import com.app.microtutorials.data.models.CourseChapter
import com.app.microtutorials.data.models.UserInfo
import com.app.microtutorials.ui.screens.home.HomeViewModel

import kotlin.jvm.internal.Lambda

/**
 * Draws one notes-tab chapter per grid index, on the composer the grid item passes in.
 */
class NotesChapterItemContent(
    private val items: List<*>,
    private val expandedChapters: List<String>,
    private val homeViewModel: HomeViewModel,
    private val contentTab: ContentTab,
    private val onNotesClicked: (ChapterNotes) -> Unit,
    private val onNotesDownload: (ChapterNotes) -> Unit,
    private val onDeleteClicked: (DownloadedFile) -> Unit,
    private val downloadedFiles: List<DownloadedFile>,
    private val downloadEnabled: Boolean,
    private val userInfo: UserInfo?,
    private val onExpandedChanged: Function1<String, Unit>
) : Lambda<Unit>(4),
    Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyGridItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C391@16605L22:LazyGridDsl.kt#7791vq")
        var changed2 = changed
        // Mask 14 is clear when the caller sent no state for itemScope, so compare it here: 4
        // changed, 2 same.
        if ((changed and 14) == 0) {
            changed2 = changed or (if (composer.changed(itemScope)) 4 else 2)
        }
        // Mask 112 covers index the same way: 32 changed, 16 same.
        if ((changed and 112) == 0) {
            changed2 = changed2 or (if (composer.changed(index)) 32 else 16)
        }
        // Skip recomposition when neither the item scope nor the index changed
        if ((changed2 and 731) != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(699646206, changed2, -1, "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:390)")
            }
            // Throws if the entry at index is not a CourseChapter.
            val chapter = items[index] as CourseChapter
            // Notes click and download fill their own slots, the other handlers keep their defaults.
            // This invoke is not composable itself, so the row runs as a composable lambda on the
            // composer it was given.
            val row: @Composable () -> Unit = { ChapterContentItem(chapter, contentTab, expandedChapters.contains(chapter.id), NotesChapterExpandAction(onExpandedChanged, chapter), onNotesClicked = onNotesClicked, onNotesDownload = onNotesDownload, onDeleteClicked = onDeleteClicked, downloadedFiles = downloadedFiles, onQuizClicked = OnQuizClickedReference(homeViewModel), downloadEnabled = downloadEnabled, userInfo = userInfo) }
            @Suppress("UNCHECKED_CAST")
            (row as (Composer, Int) -> Unit)(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
                return
            }
            return
        }
        // Reached only when the skip check matches 146, which includes 2 and 16, the unchanged
        // bits for both arguments.
        composer.skipToGroupEnd()
    }
}
