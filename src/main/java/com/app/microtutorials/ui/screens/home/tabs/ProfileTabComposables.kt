/*
 * Holds five ready icon lambdas, each passing one drawable resource id to TextFieldIcon, so an
 * icon slot can take a stored value.
 */
package com.app.microtutorials.ui.screens.home.tabs

import androidx.compose.runtime.Composable
import com.app.microtutorials.R
import com.app.microtutorials.ui.components.TextFieldIcon

internal object ProfileTabComposables {
    /**
     * Each val is created once, when the object is first accessed.
     */
    val nameIcon: @Composable() () -> Unit =
        { TextFieldIcon(R.drawable.icon_person) }


    val emailIcon: @Composable() () -> Unit =
        { TextFieldIcon(R.drawable.icon_email) }


    val phoneIcon: @Composable() () -> Unit =
        { TextFieldIcon(R.drawable.icon_phone) }


    val universityIdIcon: @Composable() () -> Unit =
        { TextFieldIcon(R.drawable.icon_uni) }


    val passwordIcon: @Composable() () -> Unit =
        { TextFieldIcon(R.drawable.icon_password) }


}
