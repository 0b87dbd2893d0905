/*
 * Download handler for ChapterMCQ that accepts any item and does nothing.
 */
package com.app.microtutorials.ui.screens.home.tabs

import com.app.microtutorials.data.models.ChapterMCQ

private object ChapterMcqDownloadDefault : (ChapterMCQ) -> Unit {
    override fun invoke(mcq: ChapterMCQ) = Unit
}
