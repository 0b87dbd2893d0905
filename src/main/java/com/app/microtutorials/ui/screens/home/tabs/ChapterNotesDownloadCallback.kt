/*
 * Holds one ChapterNotes and its download handler, and invoking it with no arguments hands those
 * notes to that handler.
 */
package com.app.microtutorials.ui.screens.home.tabs

import com.app.microtutorials.data.models.ChapterNotes

private class ChapterNotesDownloadCallback(
    private val onNotesDownload: (ChapterNotes) -> Unit,
    private val notes: ChapterNotes,
) : () -> Unit {
    override fun invoke() = onNotesDownload(notes)
}
