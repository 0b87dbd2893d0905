/*
 * Kinds of download, each with its extension stored without a leading dot.
 */
package com.app.microtutorials.core

enum class DownloadType(val extension: String) {
    /**
     * These strings are compared against File.extension, which also has no dot.
     */
    Video("mp4"), PDF("pdf")
}
