/*
 * Builds one chapter row of a lazy grid from the item at the grid index. It marks the chapter
 * expanded when its id is in expandedChaptersList and passes the download, delete and quiz
 * callbacks through to ChapterContentItem.
 */
package com.app.microtutorials.ui.screens.home.tabs

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.app.microtutorials.core.DownloadedFile

import com.app.microtutorials.data.models.CourseChapter
import com.app.microtutorials.data.models.UserInfo
import com.app.microtutorials.ui.screens.home.HomeViewModel

class QuizChapterItemContent(
	private val items: List<Any?>,
	private val contentTab: ContentTab,
	private val expandedChaptersList: List<Any?>,
	private val onDeleteClicked: ((DownloadedFile) -> Unit),
	private val downloadedFiles: List<DownloadedFile>,
	private val homeViewModel: HomeViewModel,
	private val downloadEnabled: Boolean,
	private val userInfo: UserInfo?,
	private val onExpandedChanged: ((String) -> Unit)
) {
	/**
	 * lazyGridItemScope is not used. Only index picks the item, so index must be within items.
	 */
	@Composable
	fun invoke(lazyGridItemScope: LazyGridItemScope, index: Int) {
		// Throws ClassCastException if the item at this index is not a CourseChapter.
		val item = items[index] as CourseChapter
		// No video callbacks are given here, and a new OnQuizClickedReference is built on every
		// call.
		ChapterContentItem(
			chapter = item,
			contentTab = contentTab,
			expanded = item.id in expandedChaptersList,
			onExpandedChanged = { onExpandedChanged.invoke(item.id) },
			onDeleteClicked = onDeleteClicked,
			downloadedFiles = downloadedFiles,
			onQuizClicked = OnQuizClickedReference(homeViewModel),
			downloadEnabled = downloadEnabled,
			userInfo = userInfo
		)
	}
}
