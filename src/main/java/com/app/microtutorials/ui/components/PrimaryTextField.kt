/*
 * Builds a text field with a pill-shaped outline, plus an icon helper for its icon slots.
 * PrimaryTextField wraps a Material TextField in a full-width Box that draws a 1dp outline with
 * 50dp rounded corners and sends taps on the Box to onTap. Each edit goes straight to
 * onTextChanged, so the caller owns the text and must pass the new value back in as value.
 * TextFieldIcon draws a drawable resource that can be passed to leadingIcon or trailingIcon.
 */
package com.app.microtutorials.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.microtutorials.ui.theme.AppTheme

/**
 * When passwordVisible is true (the default), the text shows as typed; when false, it is masked. A
 * null maxLines becomes Int.MAX_VALUE, so there is no line limit. Because singleLine defaults to
 * true, Material keeps the field to one line regardless of maxLines.
 */
@Composable
fun PrimaryTextField(
    value: String,
    onTextChanged: (String) -> Unit,
    hint: String,
    singleLine: Boolean = true,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    maxLines: Int? = null,
    passwordVisible: Boolean = true,
    enabled: Boolean = true,
    onTap: () -> Unit = {}
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                1.dp,
                AppTheme.colors.textFieldOutlineColor,
                RoundedCornerShape(50.dp)
            )
            // Click handling without a ripple indication
            .composed {
                // composed is needed because remember may only run inside composition. It keeps
                // the same MutableInteractionSource across recompositions instead of creating a
                // new one each time.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onTap() }
            },
        contentAlignment = Alignment.TopStart
    ) {

        // Every indicator color and the background are transparent, so the Box border is the only
        // visible frame. The cursor takes the theme's primaryColor.
        TextField(
            modifier = Modifier.fillMaxWidth(),
            value = value,
            visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
            shape = RoundedCornerShape(8.dp),
            onValueChange = onTextChanged,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = maxLines ?: Int.MAX_VALUE,
            enabled = enabled,
            textStyle = TextStyle(fontSize = 14.sp),
            placeholder = {
                Text(
                    text = hint
                )
            },
            colors = TextFieldDefaults.textFieldColors(
                cursorColor = AppTheme.colors.primaryColor,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent,
                backgroundColor = Color.Transparent,
            )
        )
    }
}

@Composable
fun TextFieldIcon(iconSrc : Int) {
    // contentDescription is null, so accessibility services skip the icon. iconSrc must be a
    // drawable resource id.
    Image(
        painter = painterResource(id = iconSrc),
        contentDescription = null
    )

}
