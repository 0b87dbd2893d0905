/*
 * Describes a chapter's notes item, which counts as downloaded when any stored file's hash equals
 * the toMD5 hash of its url.
 */
package com.app.microtutorials.data.models

import com.app.microtutorials.core.DownloadedFile
import com.app.microtutorials.core.toMD5

data class ChapterNotes(
    val id: String = "",
    val name: String = "",
    val url: String = "",
    val visible : Boolean = true,
    val downloadable: Boolean = false,
    val watermarkEnabled: Boolean = false
) {


    fun isDownloaded(downloadedFiles: List<DownloadedFile>): Boolean {
        return downloadedFiles.any { file -> file.fileHash == this.notesHash }
    }

    /**
     * Recomputed from url on every access, not stored.
     */
    val notesHash: String get() = url.toMD5()

}
