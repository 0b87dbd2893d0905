package com.app.microtutorials.ui.screens.home.tabs

import androidx.compose.runtime.Composable
import com.app.microtutorials.R
import com.app.microtutorials.ui.components.TextFieldIcon

/**
 * Leading icons for profile text fields, one drawable each, kept as vals so each lambda is built
 * once.
 */
internal object ProfileTabComposables {
    val lambda1: @Composable() () -> Unit =
        { TextFieldIcon(R.drawable.icon_person) }


    val lambda2: @Composable() () -> Unit =
        { TextFieldIcon(R.drawable.icon_email) }


    val lambda3: @Composable() () -> Unit =
        { TextFieldIcon(R.drawable.icon_phone) }


    val lambda4: @Composable() () -> Unit =
        { TextFieldIcon(R.drawable.icon_uni) }


    val lambda5: @Composable() () -> Unit =
        { TextFieldIcon(R.drawable.icon_password) }


}
