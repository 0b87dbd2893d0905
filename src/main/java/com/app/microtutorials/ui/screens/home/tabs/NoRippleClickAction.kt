package com.app.microtutorials.ui.screens.home.tabs

/**
 * Forwards each click straight to onExpandedChanged, passing no arguments.
 */
class NoRippleClickAction(
    private val onExpandedChanged: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onExpandedChanged()
    }
}
