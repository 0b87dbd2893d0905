/*
 * Click handler that passes its bound chapter's id to onExpandedChanged, which accepts a nullable
 * id.
 */
package com.app.microtutorials.ui.screens.home.tabs

import com.app.microtutorials.data.models.CourseChapter

internal class CourseChapterClick(
    private val onExpandedChanged: (String?) -> Unit,
    private val chapter: CourseChapter,
) : (() -> Unit) {
    override fun invoke() {
        onExpandedChanged(chapter.id)
    }
}
