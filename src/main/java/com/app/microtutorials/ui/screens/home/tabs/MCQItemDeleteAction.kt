/*
 * Finds the downloaded file belonging to one MCQ by hash and hands it to the delete callback.
 */
package com.app.microtutorials.ui.screens.home.tabs

import com.app.microtutorials.core.DownloadedFile
import com.app.microtutorials.data.models.ChapterMCQ

class MCQItemDeleteAction(
    private val downloadedFiles: List<DownloadedFile>,
    private val mcq: ChapterMCQ,
    private val onDeleteClicked: (DownloadedFile) -> Unit
) : Function0<Unit> {
    override fun invoke(
    ) {
        // Only the first file whose hash matches is passed; with no match the callback is not
        // called.
        downloadedFiles.firstOrNull {
            it.fileHash == mcq.mcqHash
        }?.let {
            onDeleteClicked(it)
        }
    }
}
