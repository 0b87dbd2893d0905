package com.app.microtutorials.core

/**
 * Target directory and file name for one download.
 */
data class Request(val dir: String, val fileName: String) {
    fun getFilePath() = "$dir/$fileName"
}
