/*
 * Click handler for ChapterMCQ that ignores its argument and does nothing.
 */
package com.app.microtutorials.ui.screens.home.tabs

import com.app.microtutorials.data.models.ChapterMCQ

private object ChapterMcqClickDefault : (ChapterMCQ) -> Unit {
    override fun invoke(mcqDetails: ChapterMCQ) = Unit
}
