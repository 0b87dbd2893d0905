/*
 * Builds the body shown when a chapter expands. It returns a composable lambda that runs inside an
 * AnimatedVisibilityScope and draws a full-width column: first a spaced divider, then one item for
 * each available entry of the chapter under the selected ContentTab. Each per-entry click or
 * download callback is wrapped in remember, keyed on the outer callback and the entry, so the same
 * lambda instance is reused across recompositions until either key changes. The delete callback,
 * downloadedFiles and downloadEnabled pass unchanged to video, note and MCQ items, while userInfo
 * reaches only video and quiz items.
 */
package com.app.microtutorials.ui.screens.home.tabs

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.app.microtutorials.core.DownloadedFile
import com.app.microtutorials.data.models.ChapterMCQ
import com.app.microtutorials.data.models.ChapterNotes
import com.app.microtutorials.data.models.ChapterQuiz
import com.app.microtutorials.data.models.ChapterVideo
import com.app.microtutorials.data.models.CourseChapter
import com.app.microtutorials.data.models.UserInfo

/** Composable lambda for the AnimatedVisibility slot in ChapterContentItem. */
internal fun ChapterContentAnimatedContent(
    contentTab: ContentTab,
    chapter: CourseChapter,
    onVideoClicked: (ChapterVideo) -> Unit,
    onVideoDownload: (ChapterVideo) -> Unit,
    onDeleteClicked: (DownloadedFile) -> Unit,
    downloadedFiles: List<DownloadedFile>,
    downloadEnabled: Boolean,
    userInfo: UserInfo?,
    onNotesClicked: (ChapterNotes) -> Unit,
    onNotesDownload: (ChapterNotes) -> Unit,
    onMCQClicked: (ChapterMCQ) -> Unit,
    onMCQDownload: (ChapterMCQ) -> Unit,
    onQuizClicked: (ChapterQuiz) -> Unit,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The two 8 dp spacers around the 1 dp divider add up to 17 dp between the content above
        // and the first entry.
        Spacer(modifier = Modifier.height(8.dp))
        Divider(
            modifier = Modifier.height(1.dp),
            color = Color(0xFFB8B8D2).copy(alpha = 0.72f),
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Only the branch for the current contentTab is drawn, so changing the tab replaces the
        // whole list below the divider; any other tab value leaves just the divider.
        when (contentTab) {
            ContentTab.Videos -> {
                // Only videos get their position, so the first available video receives index 0,
                // and only videos also get userInfo.
                chapter.getAvailableVideos().forEachIndexed { index, video ->
                    VideoItem(
                        video,
                        index,
                        remember(
                            onVideoClicked,
                            video,
                        ) { { onVideoClicked(video) } },
                        remember(
                            onVideoDownload,
                            video,
                        ) { { onVideoDownload(video) } },
                        onDeleteClicked,
                        downloadedFiles,
                        downloadEnabled,
                        userInfo,
                    )
                }
            }

            // Notes follow the video pattern but take no index and no userInfo.
            ContentTab.Notes -> {
                chapter.getAvailableNotes().forEach { notes ->
                    NoteItem(
                        notes,
                        remember(
                            onNotesClicked,
                            notes,
                        ) { { onNotesClicked(notes) } },
                        remember(
                            onNotesDownload,
                            notes,
                        ) { { onNotesDownload(notes) } },
                        onDeleteClicked,
                        downloadedFiles,
                        downloadEnabled,
                    )
                }
            }

            // MCQ items take the same download and delete inputs as notes.
            ContentTab.MCQ -> {
                chapter.getAvailableMCQs().forEach { mcq ->
                    MCQItem(
                        mcq,
                        remember(onMCQClicked, mcq) { { onMCQClicked(mcq) } },
                        remember(onMCQDownload, mcq) { { onMCQDownload(mcq) } },
                        onDeleteClicked,
                        downloadedFiles,
                        downloadEnabled,
                    )
                }
            }

            // Quizzes have no download or delete handling; each one's result is looked up in
            // userInfo by quiz id and is null when userInfo is null.
            ContentTab.Quiz ->
                chapter.getAvailableQuizzes().forEach { quiz ->
                    ChapterQuizItem(
                        quiz,
                        userInfo?.getQuizResult(quiz.id),
                        remember(
                            onQuizClicked,
                            quiz,
                        ) { { onQuizClicked(quiz) } },
                    )
                }

            else -> {}
        }
    }
}
