/*
 * No-argument action that, when invoked, passes its stored ChapterMCQ to the download handler it
 * was built with.
 */
package com.app.microtutorials.ui.screens.home.tabs

import com.app.microtutorials.data.models.ChapterMCQ

private class ChapterMcqDownloadCallback(
    private val onMCQDownload: (ChapterMCQ) -> Unit,
    private val mcq: ChapterMCQ,
) : () -> Unit {
    override fun invoke() = onMCQDownload(mcq)
}
