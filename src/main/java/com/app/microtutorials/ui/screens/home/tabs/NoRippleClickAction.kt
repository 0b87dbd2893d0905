package com.app.microtutorials.ui.screens.home.tabs

/**
 * Forwards each click straight to onClick, passing no arguments.
 */
class NoRippleClickAction(
    private val onClick: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onClick()
    }
}
