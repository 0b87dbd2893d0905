/*
 * Downloads videos and PDFs into a "downloads" folder in the app cache and names each file by the
 * MD5 of its URL plus an extension. It exposes two LiveData values: the current download state and
 * the list of files on disk. downloadVideo and downloadPDFfile build a Request through
 * createRequest, then startDownloadTask enqueues it with KDownloader. The listener callbacks
 * update progress and reset the state to IDLE on completion or error. Only one state value is
 * held, so starting a second download overwrites the first download's id in it.
 */
package com.app.microtutorials.core

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.app.microtutorials.data.models.ChapterVideo
import com.app.microtutorials.data.models.UserInfo
import com.kdownloader.KDownloader
import com.kdownloader.internal.DownloadRequest
import java.io.File
import timber.log.Timber

class DownloadHandler(context: Context) {

    /**
     * Every path in this class resolves the "downloads" subfolder of this cache directory, and
     * only createRequest creates that folder.
     */
    private val dir = context.cacheDir
    private val kDownloader = KDownloader.create(context)

    private val _downloadState = MutableLiveData<DownloadState>(DownloadState.IDLE)
    val downloadState: LiveData<DownloadState> = _downloadState

    private val _downloadedFiles = MutableLiveData<List<DownloadedFile>>(emptyList())
    val downloadedFiles: LiveData<List<DownloadedFile>> = _downloadedFiles

    init {
        // Seeds downloadedFiles from any files that already exist in the folder.
        refreshDownloadsLiveData()
    }

    /**
     * Maps each file to a DownloadedFile from its name and extension, and lists a file as Video
     * when its extension matches no DownloadType. If the folder is missing, the list is left
     * unchanged. postValue delivers the new value asynchronously on the main thread.
     */
    private fun refreshDownloadsLiveData() {
        val downloadFolder = dir.resolve("downloads")
        if (downloadFolder.exists()) {
            val filesList = downloadFolder.listFiles()?.map {
                DownloadedFile(
                    fileHash = it.nameWithoutExtension,
                    type = DownloadType.values()
                        .firstOrNull { type -> type.extension == it.extension }
                        ?: DownloadType.Video
                )
            } ?: emptyList()
            _downloadedFiles.postValue(filesList)
        }
    }

    fun downloadVideo(video: ChapterVideo, userInfo: UserInfo?) {
        // Returns without any state change when canDownload refuses. Whether a null userInfo is
        // allowed is decided by ChapterVideo.
        if (!video.canDownload(userInfo))
            return
        val videoUrl = video.getDirectDownloadLink()
        startDownloadTask(videoUrl, createRequest(videoUrl, DownloadType.Video))
    }

    private fun startDownloadTask(
        url: String, request: Request
    ) {
        val downloadRequest = kDownloader.newRequestBuilder(
            url,
            request.dir,
            request.fileName
        ).build()

        val downloadId = kDownloader.enqueue(
            downloadRequest,
            object : DownloadRequest.Listener {
                override fun onStart() {
                    Timber.d("Download started")
                }

                override fun onProgress(progress: Int) {
                    Timber.d("Download progress: $progress")
                    // Progress is applied only while a Downloading state is held, which keeps its
                    // downloadId. After a cancel or error has set IDLE, later ticks are dropped.
                    val current = _downloadState.value
                    if (current is DownloadState.Downloading) {
                        _downloadState.value = current.copy(
                            progress = progress
                        )
                    }
                }

                override fun onCompleted() {
                    Timber.d("Download completed")
                    // Rescans the folder so the finished file appears in downloadedFiles.
                    _downloadState.value = DownloadState.IDLE
                    refreshDownloadsLiveData()
                }

                override fun onError(message: String) {
                    Timber.d("Download error: $message")
                    _downloadState.value = DownloadState.IDLE
                }

                override fun onPause() {
                    Timber.d("Download paused")
                }

            }
        )

        // This runs after enqueue because the id is only known then. A progress tick that arrives
        // before this line finds IDLE and is ignored.
        _downloadState.value = DownloadState.Downloading(
            progress = 0,
            downloadId = downloadId
        )
    }

    /**
     * For example, any video URL becomes a 32-hex-character name ending in .mp4 inside
     * cache/downloads. These extension literals must match DownloadType.extension, or
     * refreshDownloadsLiveData and deleteDownload would not rebuild the same names.
     */
    private fun createRequest(url: String, downloadType: DownloadType): Request {
        val downloadFolder = dir.resolve("downloads")
        if (!downloadFolder.exists())
            downloadFolder.mkdirs()
        val extension = when (downloadType) {
            DownloadType.Video -> ".mp4"
            DownloadType.PDF -> ".pdf"
        }
        val fileName = url.toMD5() + extension
        return Request(downloadFolder.absolutePath, fileName)
    }

    private fun createPDFRequest(pdfUrl: String): Request {
        return createRequest(pdfUrl, DownloadType.PDF)
    }

    /**
     * Recomputes the MD5 name that createRequest used, so the check matches only while the direct
     * link is unchanged.
     */
    fun isVideoDownloaded(video: ChapterVideo): Boolean {
        val downloadFolder = dir.resolve("downloads")
        val fileName = video.getDirectDownloadLink().toMD5()
        val filePath = downloadFolder.toString() + "/" + fileName + ".mp4"
        val file = File(filePath)
        return file.exists()
    }

    /**
     * Here id is used as the file name unchanged. It therefore matches a PDF from downloadPDFfile
     * only when id equals that URL's toMD5.
     */
    fun isDocumentDownloaded(id: String): Boolean {
        val downloadFolder = dir.resolve("downloads")
        val filePath = downloadFolder.toString() + "/" + id + ".pdf"
        val file = File(filePath)
        return file.exists()
    }

    fun downloadPDFfile(url: String) {
        val request = createPDFRequest(url)
        startDownloadTask(url = url, request = request)
    }

    /**
     * For entries produced by refreshDownloadsLiveData, fileHash plus the type's extension
     * rebuilds the file name. The list is rescanned whether or not the delete succeeded.
     */
    fun deleteDownload(downloadedFile: DownloadedFile) {
        val downloadFolder = dir.resolve("downloads")
        val filePath =
            downloadFolder.toString() + "/" + downloadedFile.fileHash + "." + downloadedFile.type.extension
        val file = File(filePath)
        file.delete()
        refreshDownloadsLiveData()
    }

    fun cancelDownload(downloadId: Int) {
        // The state is reset to IDLE immediately instead of waiting for a listener callback.
        kDownloader.cancel(downloadId)
        _downloadState.value = DownloadState.IDLE
    }
}
