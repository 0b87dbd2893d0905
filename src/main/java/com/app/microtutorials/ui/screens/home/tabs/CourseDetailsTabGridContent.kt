/*
 * Fills a lazy grid with the chapter rows for the content tab that is passed in. Invoking it with
 * a LazyGridScope narrows the course's available chapters to those that have content of that tab's
 * kind. It then emits one grid item per matching chapter and hands the filtered list and the row
 * index to a per-tab item content class that draws the row. Expansion state, downloaded files, the
 * download flag, user info and the callbacks are only passed through to those item classes. A
 * trailing spacer item is always added last.
 */
package com.app.microtutorials.ui.screens.home.tabs

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.currentComposer
import com.app.microtutorials.core.DownloadedFile
import com.app.microtutorials.data.models.ChapterMCQ
import com.app.microtutorials.data.models.ChapterNotes
import com.app.microtutorials.data.models.ChapterVideo
import com.app.microtutorials.data.models.Course
import com.app.microtutorials.data.models.UserInfo
import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class CourseDetailsTabGridContent(
    private val contentTab: ContentTab,
    private val course: Course,
    private val expandedChaptersList: List<String>,
    private val homeViewModel: HomeViewModel,
    private val onVideoClicked: ((ChapterVideo) -> Unit),
    private val onVideoDownload: (ChapterVideo) -> Unit,
    private val onDeleteClicked: (DownloadedFile) -> Unit,
    private val downloadedFiles: List<DownloadedFile>,
    private val downloadEnabled: Boolean,
    private val userInfo: UserInfo?,
    private val onExpandedChanged: (String) -> Unit,
    private val onNotesClicked: (ChapterNotes) -> Unit,
    private val onNotesDownload: (ChapterNotes) -> Unit,
    private val onMCQClicked: ((ChapterMCQ) -> Unit),
    private val onMCQDownload: (ChapterMCQ) -> Unit
) : Function1<LazyGridScope, Unit> {
    /**
     * Must be called within a lazy grid's content builder. The chapter filters run again on each
     * call, so the rows follow the course as it is when the grid content is built.
     */
    override fun invoke(gridScope: LazyGridScope) {
        when(contentTab) {
            ContentTab.Videos -> {
                // For example, a course with three available chapters, two of which have videos,
                // gives a list of two, so count is 2 and the grid requests indices 0 and 1.
                val videoChapters = course.getAvailableChapters().filter { it.getAvailableVideos().isNotEmpty() }
                // With key null the grid keys items by index, and with span null each chapter
                // takes the default single cell. The content type object and itemContent both
                // receive the same index into videoChapters.
                gridScope.items(
                    count = videoChapters.size,
                    key = null,
                    span = null,
                    contentType = VideoChapterContentType(
                        contentType = DefaultContentType,
                        items = videoChapters,
                    ),
                    itemContent = { VideoChapterItemContent(
                        items = videoChapters,
                        expandedChaptersList = expandedChaptersList,
                        homeViewModel = homeViewModel,
                        contentTab = contentTab,
                        onVideoClicked = onVideoClicked,
                        onVideoDownload = onVideoDownload,
                        onDeleteClicked = onDeleteClicked,
                        downloadedFiles = downloadedFiles,
                        downloadEnabled = downloadEnabled,
                        userInfo = userInfo,
                        onExpandedChanged = onExpandedChanged,
                    ).invoke(this, it) }
                )
            }
            // Same pattern as the video branch, filtered on available notes; the notes item
            // content takes the current composer and 0 as two extra arguments.
            ContentTab.Notes -> {
                val notesChapters = course.getAvailableChapters().filter { it.getAvailableNotes().isNotEmpty() }
                gridScope.items(
                    count = notesChapters.size,
                    key = null,
                    span = null,
                    contentType = NotesChapterContentType(
                        contentType = NotesChapterDefaultContentType,
                        items = notesChapters,
                    ),
                    itemContent = { NotesChapterItemContent(
                        items = notesChapters,
                        expandedChapters = expandedChaptersList,
                        homeViewModel = homeViewModel,
                        contentTab = contentTab,
                        onNotesClicked = onNotesClicked,
                        onNotesDownload = onNotesDownload,
                        onDeleteClicked = onDeleteClicked,
                        downloadedFiles = downloadedFiles,
                        downloadEnabled = downloadEnabled,
                        userInfo = userInfo,
                        onExpandedChanged = onExpandedChanged,
                    ).invoke(this, it, currentComposer, 0) }
                )
            }
            ContentTab.MCQ -> {
                // Only chapters with at least one available MCQ are listed; if none qualify, count
                // is 0 and only the trailing spacer below is emitted.
                val mcqChapters = course.getAvailableChapters().filter { it.getAvailableMCQs().isNotEmpty() }
                gridScope.items(
                    count = mcqChapters.size,
                    key = null,
                    span = null,
                    contentType = ItemContentTypeLookup(
                        contentType = DefaultContentType,
                        items = mcqChapters,
                    ),
                    itemContent = { McqChapterItemContent(
                        items = mcqChapters,
                        expandedChapters = expandedChaptersList,
                        homeViewModel = homeViewModel,
                        contentTab = contentTab,
                        onMcqClicked = onMCQClicked,
                        onMcqDownload = onMCQDownload,
                        onDeleteClicked = onDeleteClicked,
                        downloadedFiles = downloadedFiles,
                        downloadEnabled = downloadEnabled,
                        userInfo = userInfo,
                        onExpandedChanged = onExpandedChanged,
                    ).invoke(this, it, currentComposer, 0) }
                )
            }
            ContentTab.Quiz -> {
                // Quiz rows are built without click or download callbacks and receive only delete,
                // expansion, download-state and user data.
                val quizChapters = course.getAvailableChapters().filter { it.getAvailableQuizzes().isNotEmpty() }
                gridScope.items(
                    count = quizChapters.size,
                    key = null,
                    span = null,
                    contentType = QuizChapterContentType(
                        contentType = DefaultContentType,
                        items = quizChapters,
                    ),
                    itemContent = { QuizChapterItemContent(
                        items = quizChapters,
                        contentTab = contentTab,
                        expandedChaptersList = expandedChaptersList,
                        onDeleteClicked = onDeleteClicked,
                        downloadedFiles = downloadedFiles,
                        homeViewModel = homeViewModel,
                        downloadEnabled = downloadEnabled,
                        userInfo = userInfo,
                        onExpandedChanged = onExpandedChanged,
                    ).invoke(this, it) }
                )
            }
            else -> {

            }
        }
        // Placed after the when, so it is added for every tab, including those that fall to the
        // empty else branch. The grid therefore always ends with this spacer, even when no chapter
        // qualifies.
        gridScope.item(
            content = CourseDetailsTabComposables.trailingSpacer
        )
    }
}
