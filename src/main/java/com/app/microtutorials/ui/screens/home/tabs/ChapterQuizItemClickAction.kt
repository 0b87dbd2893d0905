/*
 * Wraps a no-argument callback as a function object that forwards each invocation.
 */
package com.app.microtutorials.ui.screens.home.tabs

class ChapterQuizItemClickAction(
    private val onClicked: (() -> Unit),
) : (() -> Unit) {
    override fun invoke() {
        onClicked()
    }
}
