/*
 * The single download state: either idle, or active with a progress value and a downloader id.
 */
package com.app.microtutorials.core

sealed class DownloadState {
    object IDLE : DownloadState()
    /**
     * cancelDownload takes this downloadId to stop the active download.
     */
    data class Downloading(val progress: Int, val downloadId: Int) : DownloadState()
}
