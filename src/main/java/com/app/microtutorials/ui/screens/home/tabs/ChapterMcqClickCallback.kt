/*
 * Wraps one ChapterMCQ and its click handler into a no-argument action that calls the handler with
 * that MCQ.
 */
package com.app.microtutorials.ui.screens.home.tabs

import com.app.microtutorials.data.models.ChapterMCQ

private class ChapterMcqClickCallback(
    private val onMCQClicked: (ChapterMCQ) -> Unit,
    private val mcq: ChapterMCQ,
) : () -> Unit {
    override fun invoke() = onMCQClicked(mcq)
}
