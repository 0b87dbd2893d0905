package com.app.microtutorials.ui.screens.home.tabs

/**
 * Each invoke calls onClicked exactly once, the same as VideoItemClickWrapper.
 */
class VideoItemLambdaClickWrapper(private val onClicked: () -> Unit): () -> Unit {

    override fun invoke() {
        onClicked()
    }
}
