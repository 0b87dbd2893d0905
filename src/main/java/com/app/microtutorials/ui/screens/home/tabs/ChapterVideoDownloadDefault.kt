/*
 * Download handler for ChapterVideo that returns Unit without using the video.
 */
package com.app.microtutorials.ui.screens.home.tabs

import com.app.microtutorials.data.models.ChapterVideo

private object ChapterVideoDownloadDefault : (ChapterVideo) -> Unit {
    override fun invoke(video: ChapterVideo) = Unit
}
