/*
 * No-argument action that passes the ChapterVideo given at construction to its video-click
 * handler.
 */
package com.app.microtutorials.ui.screens.home.tabs

import com.app.microtutorials.data.models.ChapterVideo

private class ChapterVideoClickCallback(
    private val onVideoClicked: (ChapterVideo) -> Unit,
    private val video: ChapterVideo,
) : () -> Unit {
    override fun invoke() = onVideoClicked(video)
}
