// Stand-in for the KDownloader library: downloads an HTTP or file URL on a background thread,
// reports percent progress to the listener on the main thread, and on cancel stops and removes the
// partial file. There is no pause or resume.
package com.kdownloader

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.kdownloader.internal.DownloadRequest
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

class KDownloader private constructor() {
    private val main = Handler(Looper.getMainLooper())
    private val lastId = AtomicInteger()
    private val requests = ConcurrentHashMap<Int, DownloadRequest>()

    fun newRequestBuilder(url: String, dirPath: String, fileName: String) =
        DownloadRequest.Builder(url, dirPath, fileName)

    fun enqueue(request: DownloadRequest, listener: DownloadRequest.Listener): Int {
        val id = lastId.incrementAndGet()
        requests[id] = request
        thread(name = "KDownloader-$id") {
            val file = File(request.dirPath, request.fileName)
            try {
                download(request, file, listener)
            } catch (e: Exception) {
                file.delete()
                post(request) { listener.onError(e.message ?: e.toString()) }
            } finally {
                requests.remove(id)
            }
        }
        return id
    }

    private fun download(request: DownloadRequest, file: File, listener: DownloadRequest.Listener) {
        post(request) { listener.onStart() }
        val connection = URL(request.url).openConnection()
        if (connection is HttpURLConnection && connection.responseCode !in 200..299) {
            throw IllegalStateException("HTTP ${connection.responseCode}")
        }
        val total = connection.contentLengthLong
        var done = 0L
        var percent = -1
        connection.getInputStream().use { input ->
            file.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (!request.cancelled) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    done += n
                    val now = if (total > 0) (done * 100 / total).toInt() else percent
                    if (now != percent) {
                        percent = now
                        post(request) { listener.onProgress(now) }
                    }
                }
            }
        }
        if (request.cancelled) file.delete() else post(request) { listener.onCompleted() }
    }

    /** Calls back on the main thread unless the download was cancelled by then. */
    private fun post(request: DownloadRequest, callback: () -> Unit) {
        main.post { if (!request.cancelled) callback() }
    }

    /** Stops the download and removes its partial file; the listener hears nothing more. */
    fun cancel(id: Int) {
        val request = requests.remove(id) ?: return
        request.cancelled = true
        File(request.dirPath, request.fileName).delete()
    }

    companion object {
        fun create(context: Context) = KDownloader()
    }
}
