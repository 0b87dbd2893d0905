/*
 * Renders one video chapter row inside a lazy grid. The grid index selects a chapter from items,
 * the chapter's id decides expansion through expandedChaptersList, and every callback and the
 * download state pass through unchanged to ChapterContentItem.
 */
package com.app.microtutorials.ui.screens.home.tabs

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.app.microtutorials.core.DownloadedFile
import com.app.microtutorials.data.models.ChapterVideo

import com.app.microtutorials.data.models.CourseChapter
import com.app.microtutorials.data.models.UserInfo
import com.app.microtutorials.ui.screens.home.HomeViewModel

/**
 * Chapter row that, unlike QuizChapterItemContent, also wires video click and download
 * callbacks.
 */
class VideoChapterItemContent(
	private val items: List<Any?>,
	private val expandedChaptersList: List<Any?>,
	private val homeViewModel: HomeViewModel,
	private val contentTab: ContentTab,
	private val onVideoClicked: ((ChapterVideo) -> Unit),
	private val onVideoDownload: ((ChapterVideo) -> Unit),
	private val onDeleteClicked: ((DownloadedFile) -> Unit),
	private val downloadedFiles: List<DownloadedFile>,
	private val downloadEnabled: Boolean,
	private val userInfo: UserInfo?,
	private val onExpandedChanged: ((String) -> Unit)
) {
	/**
	 * Only index is used and lazyGridItemScope is ignored. An index past the end of items throws
	 * IndexOutOfBoundsException.
	 */
	@Composable
	fun invoke(lazyGridItemScope: LazyGridItemScope, index: Int) {
		// The cast fails unless every item at this index is a CourseChapter.
		val chapter = items[index] as CourseChapter
		// The expand lambda is rebuilt on each composition and sends this chapter's id. expanded
		// is true only when that id appears in expandedChaptersList.
		ChapterContentItem(
			chapter = chapter,
			contentTab = contentTab,
			expanded = chapter.id in expandedChaptersList,
			onExpandedChanged = { onExpandedChanged.invoke(chapter.id) },
			onVideoClicked = onVideoClicked,
			onVideoDownload = onVideoDownload,
			onDeleteClicked = onDeleteClicked,
			downloadedFiles = downloadedFiles,
			onQuizClicked = OnQuizClickedReference(homeViewModel),
			downloadEnabled = downloadEnabled,
			userInfo = userInfo
		)
	}
}
