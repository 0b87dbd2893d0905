/*
 * Shows the PDF named by the current PDFViewerScreen key, taking it from one of three sources.
 * Without a watermark it opens a file in downloadsDir whose name is the MD5 of the URL, and
 * downloads the bytes when no such file exists. With a watermark it first asks a Firebase callable
 * function for another URL and downloads that. Loaded content goes to PDFView with the progress
 * bar hidden. A failure shows a toast and pops the back stack.
 */
package com.app.microtutorials.ui.screens.pdfviewer

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import androidx.core.net.toUri
import androidx.core.view.isVisible

import com.app.microtutorials.R
import com.app.microtutorials.core.toMD5
import com.app.microtutorials.utils.showToast
import com.github.barteksc.pdfviewer.PDFView
import com.google.firebase.auth.ktx.auth
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.zhuinden.simplestackextensions.fragments.KeyedFragment
import com.zhuinden.simplestackextensions.fragmentsktx.backstack

import java.io.File
import java.net.URL

import timber.log.Timber

class PdfFragment : KeyedFragment(R.layout.fragment_pdf) {

    private lateinit var pdfView: PDFView
    private lateinit var progressBar: ProgressBar

    /**
     * Resolved lazily because requireContext needs the fragment to be attached; this class only
     * reads from the directory and never writes to it.
     */
    private val downloadsDir by lazy {
        requireContext().cacheDir.resolve("downloads")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the URL and the watermark flag are used; the id part of the key is ignored here.
        val (pdfUrl, _, watermarkEnabled) = getKey<PDFViewerScreen>()

        pdfView = view.findViewById(R.id.pdfView)
        progressBar = view.findViewById(R.id.progressBar)
        if(!watermarkEnabled) {
            val uri = getLocalUri(pdfUrl)
            if (uri != null) {
                progressBar.isVisible = false
                pdfView.fromUri(uri.toUri()).load()
            } else {
                convertPdfToByteArray(pdfUrl)
            }
        }
        else{
            // Sends the signed-in user's email, which is null when no one is signed in, and the
            // original link. The reply's "data" entry holds a map whose "url" string is downloaded
            // in place of pdfUrl.
            Firebase.functions.getHttpsCallable("getWatermarkedEmail").call(
                mapOf(
                    "email" to Firebase.auth.currentUser?.email,
                    "link" to pdfUrl

                )
            )
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        val map = (it.result?.data as Map<*, *>)["data"] as Map<*, *>
                        val newUrl = map["url"]
                        convertPdfToByteArray(newUrl as String)
                    } else {
                        showToast("Error: ${it.exception?.message}")
                        backstack.goBack()
                    }
                }
        }
    }

    private fun convertPdfToByteArray(pdfUrl: String) {
        // The download runs on a separate thread because URL.openStream blocks, and Android does
        // not allow network I/O on the main thread.
        val thread = Thread {
            try {
                val url = URL(pdfUrl)
                val inputStream = url.openStream()
                // Read the input stream into a byte array; use closes it even when the read fails
                val byteArray = inputStream.use { it.readBytes() }
                // Views may only be touched on the main thread, so the result is posted to the
                // main Looper.
                val handler = Handler(Looper.getMainLooper())
                // Perform UI interactions on the main thread
                handler.post {
                    progressBar.isVisible = false
                    pdfView.fromBytes(byteArray).load()
                }
            } catch (e: Exception) {
                // Report the failure and leave the screen
                val handler = Handler(Looper.getMainLooper())

                handler.post {
                    progressBar.isVisible = false
                    showToast("Error: ${e.message}")
                    backstack.goBack()
                }

            }
        }
        thread.start()
    }

    private fun getLocalUri(url: String): String? {

        // Builds the cache path as downloadsDir/<MD5 of url>.pdf, so the same URL always maps to
        // the same file name.
        val pdfPath = (downloadsDir.path + "/" + url.toMD5() + ".pdf")
        Timber.e("pdfPath: $pdfPath")
        val file = File(pdfPath)
        if (file.exists())
            return Uri.fromFile(file).toString()
        return null

    }

}
