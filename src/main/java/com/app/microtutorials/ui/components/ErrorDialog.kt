/*
 * Shows errors in a modal card with a red warning icon, the message text and an OK button. Tapping
 * OK and dismissing the dialog both run the same onDismissRequest. The caller decides when the
 * dialog closes by no longer composing it. The list is turned into one string by errorString
 * before it is shown.
 */
package com.app.microtutorials.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

@Composable
fun ErrorDialog(
    errors: List<String>,
    onDismissRequest: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        content = {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The icon overrides the Column's Start alignment so it stays centered. It has
                    // an "Error" description for accessibility.
                    Icon(
                        imageVector = Icons.Outlined.Warning,
                        contentDescription = "Error",
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .size(100.dp),
                        tint = Color.Red
                    )
                    // With more than one error the text is start-aligned so the bullets line up.
                    // With one error, or an empty list, it is centered.
                    Text(
                        text = errors.errorString(),
                        modifier = Modifier
                            .padding(bottom = 8.dp)
                            .fillMaxWidth(),
                        style = TextStyle(
                            fontSize = 18.sp,
                            textAlign = if (errors.size > 1) TextAlign.Start else TextAlign.Center
                        )
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // The button gets onDismissRequest directly, so OK behaves like a back press
                    // or an outside tap.
                    AppButton(
                        text = "OK",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        onClick = onDismissRequest
                    )
                }
            }
        }
    )
}

// A single error is shown as is; several become a bulleted list.
private fun List<String>.errorString(): String {
    // Example: ["a", "b"] becomes "- a\n- b". An empty list also takes the else branch and gives
    // an empty string.
    return when (this.size) {
        1 -> {
            this[0]
        }
        else -> {
            this.joinToString(separator = "\n") { "- $it" }
        }
    }
}
