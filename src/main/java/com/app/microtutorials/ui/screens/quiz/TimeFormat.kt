/*
 * Formats milliseconds as hours, minutes and seconds, skipping zero leading units: 3725000 gives
 * "1h 2m 5s".
 */
package com.app.microtutorials.ui.screens.quiz

fun Long.formatMillis(): String {
    val seconds = this / 1000
    val minutes = seconds / 60
    val hours = minutes / 60
    val sb = StringBuilder()
    if (hours > 0) {
        sb.append("${hours}h ")
    }
    if (minutes > 0) {
        sb.append("${minutes % 60}m ")
    }
    if (seconds > 0) {
        sb.append("${seconds % 60}s")
    }
    return sb.toString()
}
