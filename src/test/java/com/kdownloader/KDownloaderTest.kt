/*
 * Runs KDownloader against a local JDK HttpServer and records each listener callback as a string,
 * then checks a full download, a 404 and a cancelled download. The "/slow" handler sends 1000
 * bytes and then blocks on a latch, which gives a test time to cancel mid-transfer. The @After
 * counts the latch down before stopping the server, so a blocked handler is released. Tests poll
 * the main looper until an expected event string shows up.
 */
package com.kdownloader

import android.os.Looper
import com.kdownloader.internal.DownloadRequest
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class KDownloaderTest {
    /**
     * Each byte is its index modulo 256, so the content varies along the file and a misplaced
     * chunk fails the array comparison.
     */
    private val body = ByteArray(100_000) { it.toByte() }
    private val rest = CountDownLatch(1)
    /**
     * Port 0 lets the system choose a free port. enqueue reads it back through
     * server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/video") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        createContext("/slow") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use {
                it.write(body, 0, 1000)
                it.flush()
                // Waits at most five seconds, so the handler ends even if no test counts the latch
                // down.
                rest.await(5, TimeUnit.SECONDS)
                it.write(body, 1000, body.size - 1000)
            }
        }
        start()
    }
    private val app = RuntimeEnvironment.getApplication()
    private val downloader = KDownloader.create(app)
    private val events = mutableListOf<String>()
    private val listener = object : DownloadRequest.Listener {
        override fun onStart() { events += "start" }
        // Progress is stored as its decimal string, so "1" and "100" in events are progress
        // reports.
        override fun onProgress(value: Int) { events += "$value" }
        override fun onCompleted() { events += "completed" }
        override fun onError(error: String) { events += "error $error" }
        override fun onPause() { events += "pause" }
    }

    @After
    fun stop() {
        rest.countDown()
        server.stop(0)
    }

    private fun enqueue(path: String, fileName: String) = downloader.enqueue(
        downloader.newRequestBuilder("http://127.0.0.1:${server.address.port}$path", app.cacheDir.path, fileName).build(), listener)

    /**
     * Alternates a 10 ms sleep with draining the main looper until the event appears or five
     * seconds pass. On timeout it returns silently, and the assertions that follow fail.
     */
    private fun idleUntil(event: String) {
        val end = System.currentTimeMillis() + 5000
        while (event !in events && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun downloadsTheUrlToTheFileReportingProgress() {
        enqueue("/video", "video.mp4")
        idleUntil("completed")
        assertArrayEquals(body, File(app.cacheDir, "video.mp4").readBytes())
        // Only the first event and the last two are compared, because the number of progress
        // events in between depends on how the 100000 bytes are split into reads.
        assertEquals(listOf("start", "100", "completed"), listOf(events.first()) + events.takeLast(2))
    }

    @Test
    fun reportsAnHttpErrorAndKeepsNoFile() {
        enqueue("/missing", "missing.mp4")
        // No context is mapped to /missing, so the server answers 404.
        idleUntil("error HTTP 404")
        assertEquals(listOf("start", "error HTTP 404"), events)
        assertFalse(File(app.cacheDir, "missing.mp4").exists())
    }

    @Test
    fun cancelStopsTheDownloadAndLeavesNoFile() {
        val id = enqueue("/slow", "slow.mp4")
        idleUntil("1")
        downloader.cancel(id)
        rest.countDown()
        // Waits for a "completed" that must never arrive. This uses the full five seconds, giving
        // the cancelled download time to finish before the file and the events are checked.
        idleUntil("completed")
        assertFalse(File(app.cacheDir, "slow.mp4").exists())
        assertEquals(listOf("start", "1"), events)
    }
}
