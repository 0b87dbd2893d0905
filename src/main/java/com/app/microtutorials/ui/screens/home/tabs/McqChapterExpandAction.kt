/*
 * Binds one chapter to the expansion callback, so a call with no arguments reports that chapter's
 * id to onExpandedChanged.
 */
package com.app.microtutorials.ui.screens.home.tabs

import com.app.microtutorials.data.models.CourseChapter

import kotlin.jvm.internal.Lambda

internal class McqChapterExpandAction(
    private val onExpandedChanged: (String) -> Unit,
    private val chapter: CourseChapter
) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        expand()
    }

    fun expand() {
        onExpandedChanged(chapter.id)
    }
}
