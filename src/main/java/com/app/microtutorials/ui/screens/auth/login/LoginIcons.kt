/*
 * Supplies the email and password leading icons for the login text fields by wrapping drawables in
 * TextFieldIcon.
 */
package com.app.microtutorials.ui.screens.auth.login

import androidx.compose.runtime.Composable
import com.app.microtutorials.R
import com.app.microtutorials.ui.components.TextFieldIcon

@Composable
fun LoginEmailIcon() = TextFieldIcon(R.drawable.icon_email)

@Composable
fun LoginPasswordIcon() = TextFieldIcon(R.drawable.icon_password)
