package com.app.microtutorials.ui.screens.home.tabs

/**
 * Row-level click handler. Like NoteItemBadgeClickAction, it only calls onClicked.
 */
class NoteItemRowClickAction(
    private val onClicked: () -> Unit
) : Function0<Unit> {
    override fun invoke(
    ) {
        onClicked()
    }
}
