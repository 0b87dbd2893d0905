/*
 * No-op click handler for ChapterNotes: it takes the notes and returns Unit.
 */
package com.app.microtutorials.ui.screens.home.tabs

import com.app.microtutorials.data.models.ChapterNotes

private object ChapterNotesClickDefault : (ChapterNotes) -> Unit {
    override fun invoke(noteDetails: ChapterNotes) = Unit
}
