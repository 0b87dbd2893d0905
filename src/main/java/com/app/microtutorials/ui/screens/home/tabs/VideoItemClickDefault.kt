/*
 * Shared click callback that does nothing when invoked, for rows that need no click action.
 */
package com.app.microtutorials.ui.screens.home.tabs

internal object VideoItemClickDefault: () -> Unit {
    override fun invoke() {
        // no-op
    }
}
