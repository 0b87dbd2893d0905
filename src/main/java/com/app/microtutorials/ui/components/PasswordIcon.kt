/*
 * Draws a clickable visibility icon. It shows the crossed-out drawable when value is true. Each
 * tap passes the inverted value to onChanged, so the caller must store the new state to switch
 * icons.
 */
package com.app.microtutorials.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.app.microtutorials.R

@Composable
fun PasswordIcon(
    value: Boolean,
    onChanged: (Boolean) -> Unit
) {
    val painter = painterResource(
        id = if (value) R.drawable.ic_visibility_off
             else R.drawable.ic_visibility
    )
    Image(
        painter = painter,
        modifier = Modifier
            .padding(8.dp)
            .clickable { onChanged(!value) },
        contentDescription = null
    )
}
