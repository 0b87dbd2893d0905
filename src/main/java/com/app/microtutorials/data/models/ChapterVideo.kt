/*
 * Describes a parcelable chapter video and decides whether it can be downloaded and from where.
 * The type string picks the download source, which gates canDownload, feeds the MD5 hash matched
 * against downloaded files and supplies the direct link.
 */
package com.app.microtutorials.data.models

import android.os.Parcelable
import com.app.microtutorials.core.DownloadedFile
import com.app.microtutorials.core.toMD5
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChapterVideo(
    val id: String = "",
    val name: String = "",
    val url: String = "",
    val uploadUrl: String = "",
    val length: Long = 0L,
    val visible: Boolean = true,
    val downloadable: Boolean = false,
    val type: String = "Upload"
) : Parcelable {

    val hasLength: Boolean get() = length > 0L

    fun isDownloaded(downloadedFiles: List<DownloadedFile>, userInfo: UserInfo?): Boolean {
        if (!canDownload(userInfo)) return false
        
        val videoHash = getVideoHash()
        return downloadedFiles.any { it.fileHash == videoHash }
    }

    /**
     * MD5 of the download source, or empty when there is none.
     */
    fun getVideoHash(): String = downloadSource?.toMD5() ?: ""

    /**
     * Any unrecognised type string falls back to Upload.
     */
    fun getVideoType(): VideoType = when(type) {
        "Upload" -> VideoType.Upload
        "Ralronia" -> VideoType.Ralronia
        else -> VideoType.Upload
    }

    fun canDownload(userInfo: UserInfo?): Boolean = canDownload(userInfo?.downloadEnabled == true)

    /**
     * If downloads are enabled for the user, any video with a source qualifies; otherwise the
     * video must also be marked downloadable.
     */
    fun canDownload(downloadEnabledForUser: Boolean): Boolean = when {
        downloadEnabledForUser -> downloadSource != null
        downloadSource == null -> false
        else -> downloadable
    }

    /**
     * Throws only for Ralronia videos whose uploadUrl is empty.
     */
    fun getDirectDownloadLink(): String = downloadSource ?: throw Exception("Video is not directly downloadable. Consider checking with [isDownloadable] first")

    /**
     * Treats length as seconds: 3725 gives "01:02:05", and 125 gives "02:05".
     */
    fun getFormattedLength(): String {
        val hours = length / 3600
        val minutes = (length % 3600) / 60
        val seconds = length % 60

        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    /**
     * Upload videos always have a source, even with an empty url; Ralronia ones only when
     * uploadUrl is set.
     */
    private val downloadSource: String? get() = when (getVideoType()) {
        VideoType.Upload -> url
        VideoType.Ralronia -> if (uploadUrl.isNotEmpty()) uploadUrl else null
    }
}
