// Stand-in for the KDownloader library's DownloadRequest: a URL to save as dirPath/fileName.
package com.kdownloader.internal

class DownloadRequest(val url: String, val dirPath: String, val fileName: String) {
    @Volatile
    internal var cancelled = false

    class Builder(private val url: String, private val dirPath: String, private val fileName: String) {
        fun build() = DownloadRequest(url, dirPath, fileName)
    }

    /** Called on the main thread. */
    interface Listener {
        fun onStart()
        fun onProgress(value: Int)
        fun onCompleted()
        fun onError(error: String)
        fun onPause()
    }
}
