/*
 * Shows a spinner in a modal dialog. By default dismissing does nothing, so it stays until the
 * caller stops composing it.
 */
package com.app.microtutorials.ui.components

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

@Composable
fun LoadingDialog(onDismissRequest: () -> Unit = {}) {
    Dialog(
        onDismissRequest = onDismissRequest,
        content = {
            CircularProgressIndicator()
        }
    )
}
