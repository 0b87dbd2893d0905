/*
 * Shows the back-button drawable as a 36dp image that calls onClick when tapped, with the tap
 * handled by noRippleClickable.
 */
package com.app.microtutorials.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.app.microtutorials.R
import com.app.microtutorials.utils.noRippleClickable

@Composable
fun BackButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, and the click handler and the fixed 36dp size are
    // appended after it.
    Image(
        painter = painterResource(id = R.drawable.icon_back_button),
        contentDescription = "Back",
        modifier = modifier
            .noRippleClickable(onClick = onClick)
            .size(36.dp)
    )
}
