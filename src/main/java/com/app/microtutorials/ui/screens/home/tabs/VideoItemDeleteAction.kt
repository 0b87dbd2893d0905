/*
 * Turns a delete tap on one video into a callback carrying that video's downloaded file, found by
 * matching hashes.
 */
package com.app.microtutorials.ui.screens.home.tabs

import com.app.microtutorials.core.DownloadedFile
import com.app.microtutorials.data.models.ChapterVideo

class VideoItemDeleteAction(
    private val downloadedFiles: List<DownloadedFile>,
    private val video: ChapterVideo,
    private val onDeleteClicked: (DownloadedFile) -> Unit,
): () -> Unit {
    override fun invoke() {
        // Takes the first file whose hash equals the video's; if none matches, the tap is ignored.
        val file = downloadedFiles.firstOrNull { it.fileHash == video.getVideoHash() }

        if (file != null) {
            onDeleteClicked(file)
        }
    }
}
