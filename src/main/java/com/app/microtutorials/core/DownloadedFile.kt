/*
 * A file on disk described by its name without extension and its type.
 */
package com.app.microtutorials.core

data class DownloadedFile(val fileHash: String, val type: DownloadType)
