/*
 * Describes a chapter's MCQ item and checks whether it is downloaded by matching the toMD5 hash of
 * its url against stored file hashes.
 */
package com.app.microtutorials.data.models

import com.app.microtutorials.core.DownloadedFile
import com.app.microtutorials.core.toMD5

data class ChapterMCQ(
    val id: String = "",
    val name: String = "",
    val url: String = "",
    val visible : Boolean = true,
    val downloadable: Boolean = false,
    val watermarkEnabled: Boolean = false
) {

    /**
     * Returns false on an empty list.
     */
    fun isDownloaded(downloadedFiles: List<DownloadedFile>): Boolean {
        return downloadedFiles.any { file -> file.fileHash == this.mcqHash }
    }

    val mcqHash: String get() = url.toMD5()

}
