/*
 * Draws the profile as a scrolling column of disabled text fields filled from UserInfo, followed
 * by the password and logout actions. It holds no state, and every action is a callback handed in
 * by the caller.
 */
package com.app.microtutorials.ui.screens.home.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.microtutorials.data.models.UserInfo
import com.app.microtutorials.ui.components.AppButton
import com.app.microtutorials.ui.components.AppTextButton
import com.app.microtutorials.ui.components.PrimaryTextField

/**
 * The user's fields, read only. A tap on the masked password field or on Change password opens
 * the password change; Logout asks the caller to confirm.
 */
@Composable
fun ProfileTab(info: UserInfo, onChangePassword: () -> Unit, onLogout: () -> Unit) {
    // verticalScroll is applied before padding, so the 24dp padding lies inside the scrolling area
    // and scrolls with the content.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = "Profile", style = TextStyle(color = Color.Black, fontSize = 20.sp, fontWeight = FontWeight.Bold))
        // The empty onValueChange lambdas mean no field value is ever changed from here.
        PrimaryTextField(info.name, {}, "Name", leadingIcon = ProfileTabComposables.nameIcon, enabled = false)
        PrimaryTextField(info.email, {}, "Email", leadingIcon = ProfileTabComposables.emailIcon, enabled = false)
        PrimaryTextField(info.phoneNumber, {}, "Phone number", leadingIcon = ProfileTabComposables.phoneIcon, enabled = false)
        PrimaryTextField(info.universityID, {}, "University ID", leadingIcon = ProfileTabComposables.universityIdIcon, enabled = false)
        // The real password is never loaded. A fixed placeholder string is shown masked, and this
        // field is used through onTap, not by typing.
        PrimaryTextField(
            "password", {}, "Password", leadingIcon = ProfileTabComposables.passwordIcon,
            passwordVisible = false, enabled = false, onTap = onChangePassword
        )
        AppTextButton(text = "Change password", onClick = onChangePassword)
        // The 96dp bottom padding leaves space under the last button once the column is scrolled
        // to its end.
        AppButton(text = "Logout", modifier = Modifier.padding(bottom = 96.dp), onClick = onLogout)
    }
}
