/*
 * Binds one ChapterVideo to its download handler, and invoking the object calls that handler with
 * that video.
 */
package com.app.microtutorials.ui.screens.home.tabs

import com.app.microtutorials.data.models.ChapterVideo

private class ChapterVideoDownloadCallback(
    private val onVideoDownload: (ChapterVideo) -> Unit,
    private val video: ChapterVideo,
) : () -> Unit {
    override fun invoke() = onVideoDownload(video)
}
