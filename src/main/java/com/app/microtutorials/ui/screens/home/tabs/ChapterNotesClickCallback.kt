/*
 * No-argument action that calls its notes-click handler with the ChapterNotes fixed when the
 * object was built.
 */
package com.app.microtutorials.ui.screens.home.tabs

import com.app.microtutorials.data.models.ChapterNotes

private class ChapterNotesClickCallback(
    private val onNotesClicked: (ChapterNotes) -> Unit,
    private val notes: ChapterNotes,
) : () -> Unit {
    override fun invoke() = onNotesClicked(notes)
}
