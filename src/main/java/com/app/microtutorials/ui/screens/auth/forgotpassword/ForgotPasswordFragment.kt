/*
 * Renders a password-reset screen in Jetpack Compose and connects it to a view model held in the
 * Simple-Stack backstack. FragmentContent looks up the model and turns its email, loading and
 * error LiveData into Compose state. It then passes the email and two callbacks into
 * ForgotPasswordView. Typing writes back into the model's email LiveData, so the field always
 * shows what that LiveData holds, and the button calls sendEmail. ForgotPasswordView keeps no
 * state of its own and only changes its sizing for tablets.
 */
package com.app.microtutorials.ui.screens.auth.forgotpassword

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.microtutorials.R
import com.app.microtutorials.core.ComposeFragment
import com.app.microtutorials.ui.components.AppButton
import com.app.microtutorials.ui.components.BackButton
import com.app.microtutorials.ui.components.ErrorDialog
import com.app.microtutorials.ui.components.LoadingDialog
import com.app.microtutorials.ui.components.PrimaryTextField
import com.app.microtutorials.ui.theme.AppTheme
import com.app.microtutorials.utils.isTablet
import com.zhuinden.simplestackextensions.fragmentsktx.backstack

class ForgotPasswordFragment : ComposeFragment() {


    @Composable
    override fun FragmentContent() {
        // remember keeps the lookup from running again on each recomposition. The cast throws
        // ClassCastException if the service registered under this class name has another type.
        val model = remember { backstack.lookupService(ForgotPasswordViewModel::class.java.name) as ForgotPasswordViewModel }
        // Each observeAsState value starts at its initial argument until the LiveData emits, so
        // the first frame shows an empty field, no spinner and no error dialog.
        val email by model.emailLiveData.observeAsState(initial = "")
        val loading by model.loading.observeAsState(initial = false)
        val errorsList by model.errorsList.observeAsState(initial = emptyList())

        if (errorsList.isNotEmpty())
            ErrorDialog(errorsList) {
                // Setting the list to empty makes the check above false on the next recomposition,
                // so ErrorDialog stops being emitted.
                model.errorsList.value = emptyList()
            }
        if (loading)
            LoadingDialog()

        // The field's value is not kept in the view; each keystroke goes through emailLiveData and
        // comes back as the new email state.
        ForgotPasswordView(email, { model.emailLiveData.value = it }, { model.sendEmail() })
    }

    @Composable
    fun ForgotPasswordView(email: String, onEmailChange: (String) -> Unit, onSubmit: () -> Unit) {

        // This needs the composition to be hosted in an AppCompatActivity; any other Context makes
        // the cast throw.
        val activity = LocalContext.current as AppCompatActivity
        Box(
            Modifier
                .fillMaxSize()
                .background(if (activity.isTablet()) AppTheme.colors.primaryColor else Color.Transparent)
        ) {
            // On a tablet the card is 60% wide and 95% tall, with rounded corners, centred over
            // primaryColor. On a phone it fills the screen over a transparent backdrop, and the
            // 16dp corners still apply.
            Column(
                modifier = Modifier
                    .fillMaxWidth(if (activity.isTablet()) .6f else 1f)
                    .fillMaxHeight(if (activity.isTablet()) .95f else 1f)
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomStart = 16.dp, bottomEnd = 16.dp))
                    .background(MaterialTheme.colors.background)
                    .padding(16.dp)
                    .align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Alignment.Start overrides the column's centred alignment for this button only.
                BackButton(modifier = Modifier.align(Alignment.Start), onClick = { backstack.goBack() })
                // weight(1f) gives this column all the height left after the back button.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 26.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Padding on an empty Spacer adds to both sides, so padding(16.dp) reserves
                    // 32dp of height, and padding(41.dp) further down reserves 82dp.
                    Spacer(modifier = Modifier.padding(16.dp))
                    // The image's weight(1f) gives it whatever height the spacers, texts, field
                    // and button leave over, so the illustration is the part that shrinks on short
                    // screens.
                    Image(
                        painterResource(id = R.drawable.illustration_forgot_password),
                        null,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                    )
                    Spacer(modifier = Modifier.padding(30.dp))
                    Text(
                        "Forgot Password",
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.W700,
                        )
                    )
                    Spacer(modifier = Modifier.padding(12.dp))
                    Text(
                        stringResource(id = R.string.password_reset_message),
                        style = TextStyle(
                            color = Color(0xFF858597),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W400,
                            textAlign = TextAlign.Center
                        )
                    )
                    Spacer(modifier = Modifier.padding(41.dp))
                    val keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next,
                    )
                    // maxLines = 1 keeps the email on a single line, and the Email keyboard type
                    // asks the soft keyboard for an email layout.
                    PrimaryTextField(
                        value = email,
                        onTextChanged = onEmailChange,
                        hint = "Email",
                        keyboardOptions = keyboardOptions,
                        maxLines = 1,
                    )
                    Spacer(modifier = Modifier.padding(16.dp))

                    // The button only forwards to onSubmit. Loading and error feedback reach the
                    // screen through the LiveData observed in FragmentContent.
                    AppButton(
                        text = "Send Email",
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { onSubmit() },
                    )

                    Spacer(modifier = Modifier.padding(16.dp))
                }
            }
        }
    }
}
