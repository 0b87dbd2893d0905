/*
 * Wraps a click callback so invoking the wrapper simply forwards to it.
 */
package com.app.microtutorials.ui.screens.home.tabs

class VideoItemRowClickWrapper(private val onClicked: () -> Unit): () -> Unit {
    override fun invoke() {
        onClicked()
    }
}
