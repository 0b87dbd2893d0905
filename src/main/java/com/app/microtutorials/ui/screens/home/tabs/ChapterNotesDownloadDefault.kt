/*
 * Download handler for ChapterNotes that ignores the notes it receives and returns Unit.
 */
package com.app.microtutorials.ui.screens.home.tabs

import com.app.microtutorials.data.models.ChapterNotes

private object ChapterNotesDownloadDefault : (ChapterNotes) -> Unit {
    override fun invoke(notes: ChapterNotes) = Unit
}
