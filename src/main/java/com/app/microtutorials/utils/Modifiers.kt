package com.app.microtutorials.utils

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.app.microtutorials.ui.screens.home.tabs.NoRippleClickableModifier
import com.app.microtutorials.ui.theme.AppColors

fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier =
    composed(factory = NoRippleClickableModifier(onClick))

/** A line under the content in the colour of its text, as under a link. */
fun Modifier.drawUnderlineBorder(color: Color = AppColors().primaryColor): Modifier = drawBehind {
    val y = size.height - 1.dp.toPx()
    drawLine(color, Offset(0f, y), Offset(size.width, y), 1.dp.toPx())
}
