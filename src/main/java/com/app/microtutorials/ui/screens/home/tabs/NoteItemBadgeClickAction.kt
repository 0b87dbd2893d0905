/*
 * Wraps a callback as a Function0 that forwards each invocation.
 */
package com.app.microtutorials.ui.screens.home.tabs

class NoteItemBadgeClickAction(
    private val onClicked: () -> Unit
) : Function0<Unit> {
    override fun invoke(
    ) {
        onClicked()
    }
}
