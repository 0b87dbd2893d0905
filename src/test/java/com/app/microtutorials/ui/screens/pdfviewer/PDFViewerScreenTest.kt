/*
 * Checks that PDFViewerScreen loads notes and MCQ papers from a local server or from a downloaded
 * copy, and goes back with a toast when loading fails. The server records every requested path and
 * answers 404 for /missing.pdf and the PDF bytes for any other path. download writes a copy at the
 * same MD5-named cache path the app reads, and open pushes the screen and idles until the progress
 * bar is gone or the backstack has returned to HostKey. HostKey comes from the quiz tests' host
 * activity, where it is the screen under the viewer.
 */
package com.app.microtutorials.ui.screens.pdfviewer

import android.os.Looper
import android.view.View
import com.app.microtutorials.R
import com.app.microtutorials.core.toMD5
import com.app.microtutorials.ui.screens.quiz.HostKey
import com.app.microtutorials.ui.screens.quiz.QuizTestActivity
import com.github.barteksc.pdfviewer.PDFView
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.sun.net.httpserver.HttpServer
import com.zhuinden.simplestackextensions.navigatorktx.backstack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.util.Collections

/** Serves PDFs from 127.0.0.1; any name but missing.pdf is found. */
@RunWith(RobolectricTestRunner::class)
class PDFViewerScreenTest {
    /**
     * Synchronized because the server thread appends paths while the test thread reads the list.
     */
    private val requests = Collections.synchronizedList(mutableListOf<String>())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests += exchange.requestURI.path
            // A length of -1 tells HttpServer the response has no body.
            if (exchange.requestURI.path == "/missing.pdf") exchange.sendResponseHeaders(404, -1)
            else exchange.sendResponseHeaders(200, PDF.size.toLong()).also { exchange.responseBody.write(PDF) }
            // Closing the exchange ends each response after the headers and any body are sent.
            exchange.close()
        }
        start()
    }
    private lateinit var activity: QuizTestActivity

    @Before
    fun setUp() {
        // The tests rely on being signed in for the watermarked fetch; the failure test signs out
        // to get UNAUTHENTICATED.
        Firebase.auth.signInWithEmailAndPassword("media@test.dev", "secret1")
        activity = Robolectric.buildActivity(QuizTestActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop(0)

    private fun url(name: String) = "http://127.0.0.1:${server.address.port}/$name"

    /**
     * Writes the PDF bytes to cacheDir/downloads/, then the MD5 of the full URL and .pdf, and
     * creates the folder first.
     */
    private fun download(name: String) = activity.cacheDir.resolve("downloads/${url(name).toMD5()}.pdf")
        .apply { parentFile!!.mkdirs(); writeBytes(PDF) }

    /** Idles the main looper until [done], while the fragment's thread fetches. */
    private fun awaitUntil(done: () -> Boolean) {
        // Up to 500 rounds of about 10 ms each, so a fetch has roughly 5 seconds before the wait
        // fails.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun open(name: String, watermarked: Boolean = false) {
        activity.backstack.goTo(PDFViewerScreen(url(name), name, watermarked))
        // The view lookup may return null once a failure has popped the viewer, hence the safe
        // call and the HostKey check.
        awaitUntil { activity.findViewById<View>(R.id.progressBar)?.visibility == View.GONE || activity.backstack.top<Any>() is HostKey }
    }

    private fun assertViewerShown() {
        assertTrue(activity.backstack.top<Any>() is PDFViewerScreen)
        assertEquals(View.VISIBLE, activity.findViewById<PDFView>(R.id.pdfView).visibility)
    }

    @Test
    fun notesAndMcqPapersAreFetchedFromTheirUrl() {
        for (name in listOf("notes.pdf", "mcq.pdf")) {
            open(name)
            assertViewerShown()
            activity.backstack.goBack()
        }
        // Each file is fetched exactly once, in the order it was opened.
        assertEquals(listOf("/notes.pdf", "/mcq.pdf"), requests)
    }

    @Test
    fun aDownloadedCopyOpensWithoutFetching() {
        download("notes.pdf")
        open("notes.pdf")
        assertViewerShown()
        // No request reaches the server when a downloaded copy exists.
        assertEquals(emptyList<String>(), requests)
    }

    @Test
    fun aWatermarkedFileIsFetchedThroughTheFunctionEvenWhenDownloaded() {
        download("notes.pdf")
        open("notes.pdf", watermarked = true)
        assertViewerShown()
        // A watermarked open makes one request even though a downloaded copy is present.
        assertEquals(listOf("/notes.pdf"), requests)
    }

    @Test
    fun failuresShowAToastAndGoBack() {
        open("missing.pdf")
        // A 404 shows a toast starting with "Error: " and returns to HostKey.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "))
        assertTrue(activity.backstack.top<Any>() is HostKey)

        Firebase.auth.signOut()
        open("notes.pdf", watermarked = true)
        assertEquals("Error: UNAUTHENTICATED", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.backstack.top<Any>() is HostKey)
    }

    private companion object {
        /**
         * The bytes the server sends for every found file and that download writes to the cache.
         */
        val PDF = "%PDF-1.4\n%%EOF\n".toByteArray()
    }
}
