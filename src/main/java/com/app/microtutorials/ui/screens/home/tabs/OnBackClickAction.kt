/*
 * Adapts a back callback to a Function0 that calls it on each invocation.
 */
package com.app.microtutorials.ui.screens.home.tabs

class OnBackClickAction(
    private val onBackClicked: () -> Unit
) : Function0<Unit> {
    override fun invoke(
    ) {
        onBackClicked()
    }
}
