package com.app.microtutorials.ui.screens.home.tabs

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.app.microtutorials.data.models.CourseChapter
import com.app.microtutorials.data.models.UserInfo
import com.app.microtutorials.ui.screens.home.HomeViewModel

/**
 * Chapter row that, unlike CourseDetailsTabItemContent20, also wires video click and download
 * callbacks.
 */
class CourseDetailsTabItemContent5(
	private val items: List<Any?>,
	private val expandedChaptersList: List<Any?>,
	private val homeViewModel: HomeViewModel,
	private val contentTab: ContentTab,
	private val onVideoClicked: ((Any?) -> Unit),
	private val onVideoDownload: ((Any?) -> Unit),
	private val onDeleteClicked: ((Any?) -> Unit),
	private val downloadedFiles: List<Any?>,
	private val downloadEnabled: Boolean,
	private val userInfo: UserInfo,
	private val onExpandedChanged: ((Any?) -> Unit)
) {
	@Composable
	fun invoke(lazyGridItemScope: LazyGridItemScope, index: Int) {
		// The cast fails unless every item at this index is a CourseChapter.
		val chapter = items[index] as CourseChapter
		ChapterContentItem(
			chapter = chapter,
			contentTab = contentTab,
			isExpanded = chapter.id in expandedChaptersList,
			onExpandClick = { onExpandedChanged.invoke(chapter.id) },
			onItemClicked = onVideoClicked,
			onVideoDownload = onVideoDownload,
			onDeleteClicked = onDeleteClicked,
			downloadedFiles = downloadedFiles,
			homeViewModel = { homeViewModel },
			downloadEnabled = downloadEnabled,
			userInfo = userInfo
		)
	}
}
