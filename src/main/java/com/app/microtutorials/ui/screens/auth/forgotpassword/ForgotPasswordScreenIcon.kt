/*
 * Composable lambda that draws the email drawable through TextFieldIcon for the forgot-password
 * field.
 */
package com.app.microtutorials.ui.screens.auth.forgotpassword

import androidx.compose.runtime.Composable
import com.app.microtutorials.R
import com.app.microtutorials.ui.components.TextFieldIcon

val forgotPasswordScreenIcon : @Composable () -> Unit = {
    TextFieldIcon(iconSrc = R.drawable.icon_email)
}
