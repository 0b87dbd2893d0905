package com.app.microtutorials.ui.screens.home.tabs

/**
 * Row-level click handler. Like MCQItemBadgeClickAction, it only calls onClicked.
 */
class MCQItemRowClickAction(
    private val onClicked: () -> Unit
) : Function0<Unit> {
    override fun invoke(
    ) {
        onClicked()
    }
}
