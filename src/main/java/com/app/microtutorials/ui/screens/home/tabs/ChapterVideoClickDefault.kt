/*
 * Click handler for ChapterVideo that does nothing with the video it receives.
 */
package com.app.microtutorials.ui.screens.home.tabs

import com.app.microtutorials.data.models.ChapterVideo

private object ChapterVideoClickDefault : (ChapterVideo) -> Unit {
    override fun invoke(videoDetails: ChapterVideo) = Unit
}
