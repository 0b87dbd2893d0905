package com.app.microtutorials.ui.screens.home.tabs

/**
 * Each invoke calls onClicked exactly once, the same as VideoItemRowClickWrapper.
 */
class VideoItemPlayButtonClickWrapper(private val onClicked: () -> Unit): () -> Unit {

    override fun invoke() {
        onClicked()
    }
}
