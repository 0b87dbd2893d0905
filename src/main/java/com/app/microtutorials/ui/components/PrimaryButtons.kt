/*
 * Three Compose button wrappers give the app a shared style for filled, outlined and text-only
 * actions, coloured by default from AppTheme.colors.primaryColor. The filled and outlined variants
 * share a 50.dp rounded pill shape, a fixed height and a minimum width. The text variant keeps the
 * library's default sizing. Each one shows its label as plain Text and passes clicks straight to
 * the caller's onClick.
 */
package com.app.microtutorials.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.microtutorials.ui.theme.AppTheme

@Composable
fun AppButton(
    text: String,
    minWidth: Dp = 155.dp,
    height: Dp = 48.dp,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
){
    // The caller's modifier comes before height and defaultMinSize in the chain. defaultMinSize
    // only applies the 155.dp width when the incoming minimum width is zero.
    Button(
        modifier = modifier
            .height(height)
            .defaultMinSize(minWidth = minWidth),
        onClick = onClick,
        shape = RoundedCornerShape(50.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = AppTheme.colors.primaryColor,
            contentColor = Color.White
        )
    ) {
        Text( text = text )
    }
}

@Composable
fun AppOutlinedButton(
    text: String,
    minWidth: Dp = 155.dp,
    height: Dp = 48.dp,
    onClick: () -> Unit,
){
    // This button takes no modifier parameter, so the chain always starts from a bare Modifier.
    OutlinedButton(
        modifier = Modifier
            .height(height)
            .defaultMinSize(minWidth = minWidth),
        onClick = onClick,
        shape = RoundedCornerShape(50.dp),
        border = BorderStroke(1.dp, AppTheme.colors.primaryColor),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = Color.Transparent,
            contentColor = AppTheme.colors.primaryColor
        )
    ) {
        Text( text = text )
    }
}

@Composable
fun AppTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    textColor: Color = AppTheme.colors.primaryColor
){
    // The default textColor is read from AppTheme when this composes, so a caller's colour
    // replaces the theme colour.
    TextButton(
        modifier = modifier,
        onClick = onClick,
        colors = ButtonDefaults.textButtonColors(
            backgroundColor = Color.Transparent,
            contentColor = textColor
        )
    ) {
        Text(text = text)
    }
}
