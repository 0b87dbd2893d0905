/*
 * Shows a Compose sign-in screen inside a fragment and binds its fields to a view model taken from
 * the simple-stack backstack. FragmentContent observes the model's LiveData for email, password,
 * loading and errors. It draws dialogs from the last two and passes the current values, plus
 * lambdas that write back, into LoginView. Each keystroke goes into the model, and the new value
 * comes back through observeAsState to recompose the field. Navigation to the forgot-password
 * screen, to registration, or back goes straight through the backstack from the view.
 */
package com.app.microtutorials.ui.screens.auth.login

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.microtutorials.R
import com.app.microtutorials.core.ComposeFragment
import com.app.microtutorials.ui.components.AppButton
import com.app.microtutorials.ui.components.BackButton
import com.app.microtutorials.ui.components.ErrorDialog
import com.app.microtutorials.ui.components.LoadingDialog
import com.app.microtutorials.ui.components.PasswordIcon
import com.app.microtutorials.ui.components.PrimaryTextField
import com.app.microtutorials.ui.screens.auth.forgotpassword.ForgotPasswordScreen
import com.app.microtutorials.ui.screens.auth.register.RegisterScreen
import com.app.microtutorials.ui.theme.AppTheme
import com.app.microtutorials.utils.drawUnderlineBorder
import com.app.microtutorials.utils.isTablet
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestackextensions.fragmentsktx.backstack

class LoginFragment : ComposeFragment() {

    @Composable
    override fun FragmentContent() {

        // remember keeps one lookup across recompositions. The service is keyed by the class's
        // fully qualified name, so it must already be registered in the backstack under that exact
        // key.
        val model = remember { backstack.lookupService<LoginViewModel>(LoginViewModel::class.java.name) }

        // observeAsState supplies this initial value until the LiveData emits, so the fields start
        // as empty strings rather than null.
        val email by model.email.observeAsState("")
        val password by model.password.observeAsState("")

        val loading by model.loading.observeAsState(false)
        // The loading dialog is part of the tree on every recomposition while loading is true, and
        // it drops out once loading turns false.
        if (loading)
            LoadingDialog()

        val errors by model.errorsList.observeAsState(emptyList())
        if (errors.isNotEmpty())
            // Any non-empty list shows the dialog, even one with a single entry. Dismissing sets
            // the list to empty, so errors is empty on the next recomposition and the dialog is
            // removed.
            ErrorDialog(
                errors = errors,
                onDismissRequest = { model.errorsList.value = emptyList() }
            )

        // Edits are written straight into the model's LiveData rather than local state, so each
        // field always shows what the model currently holds.
        LoginView(
            email = email,
            password = password,
            onEmailChange = { model.email.value = it },
            onPasswordChange = { model.password.value = it },
            onSubmit = { model.submit() }
        )

    }

    /**
     * Renders the form from the values passed in and reports edits and the submit press through
     * the callbacks. The only state it keeps itself is whether the password is visible.
     */
    @Composable
    fun LoginView(
        email: String,
        password: String,
        onEmailChange: (String) -> Unit,
        onPasswordChange: (String) -> Unit,
        onSubmit: () -> Unit
    ) {
        // Requires the composition's context to be an AppCompatActivity, because the tablet checks
        // below are called on it.
        val activity = LocalContext.current as AppCompatActivity

        // Visibility is remembered across recompositions but is not passed up to the model. It
        // starts hidden again whenever this composable re-enters the composition.
        var passwordVisible by remember {
            mutableStateOf(false)
        }

        // On tablets the full-screen box takes the primary color and the form sits on it as a
        // centred card. Otherwise the background is transparent and the card fills the screen.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(if (activity.isTablet()) AppTheme.colors.primaryColor else Color.Transparent)
        ) {
            // Worked sizes: on a tablet the card is 60% of the width and 95% of the height. On a
            // phone both fractions are 1, so the rounded clip only shows at the screen's corners.
            Column(
                modifier = Modifier
                    .fillMaxWidth(if (activity.isTablet()) 0.6f else 1f)
                    .fillMaxHeight(if (activity.isTablet()) 0.95f else 1f)
                    .clip(RoundedCornerShape(16.dp))
                    .background(MaterialTheme.colors.background)
                    .padding(16.dp)
                    .align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The back press pops the backstack directly from the view, without going through
                // the model.
                BackButton(
                    onClick = { backstack.goBack() },
                    modifier = Modifier.align(Alignment.Start)
                )
                // weight(1f) gives this column all the height left after the back button, and the
                // logo's own weight then takes up the slack inside it.
                Column(
                    Modifier
                        .weight(1f)
                        .padding(horizontal = 26.dp, vertical = 0.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A Spacer has no content, so padding(16.dp) makes it 32dp tall, with 16dp on
                    // each side.
                    Spacer(Modifier.padding(16.dp))
                    // The logo's weight makes it absorb whatever height the fixed-size items
                    // leave, so it shrinks on short screens. animateContentSize animates those
                    // size changes.
                    Image(
                        painter = painterResource(
                            id = R.drawable.main_logo
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .animateContentSize()
                    )
                    // Padding of 30dp on each side gives a 60dp gap between the logo and the
                    // heading.
                    Spacer(Modifier.padding(30.dp))
                    Text(
                        text = "Sign in",
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.W700
                        )
                    )
                    Spacer(Modifier.padding(16.dp))


                    /** Email address field */
                    PrimaryTextField(
                        value = email,
                        onTextChanged = onEmailChange,
                        hint = "Email",
                        leadingIcon = {
                            Icon(imageVector = Icons.Default.Email, contentDescription = null)
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Email,
                            imeAction = ImeAction.Next
                        ),
                        maxLines = 1
                    )

                    // A 24dp gap, 12dp of padding on each side, separates the two fields.
                    Spacer(Modifier.padding(12.dp))

                    /** Password Field */
                    PrimaryTextField(
                        value = password,
                        onTextChanged = onPasswordChange,
                        hint = "Password",
                        leadingIcon = {
                            Icon(imageVector = Icons.Default.Lock, contentDescription = null)
                        },
                        trailingIcon = {
                            PasswordIcon(
                                value = passwordVisible,
                                onChanged = { passwordVisible = it }
                            )
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Done
                        ),
                        maxLines = 1,
                        passwordVisible = passwordVisible
                    )

                    // Pushes the forgot-password screen on top of this one, so going back returns
                    // here.
                    ForgotPasswordButton(
                        modifier = Modifier
                            .align(Alignment.End)
                            .padding(top = 8.dp),
                        onClick = { backstack.goTo(ForgotPasswordScreen()) }
                    )

                    // The submit press only calls onSubmit. Any validation, loading state or
                    // errors come back through the model's LiveData observed above.
                    Spacer(Modifier.padding(16.dp))
                    /** Sign In button */
                    AppButton(
                        text = "Log in",
                        modifier = Modifier.fillMaxWidth(),
                        onClick = onSubmit
                    )

                    Spacer(Modifier.padding(16.dp))
                    // replaceTop with REPLACE swaps this screen for the register screen instead of
                    // pushing it, so going back from registration does not land on login.
                    Row(
                        modifier = Modifier.clickable(onClick = { backstack.replaceTop(RegisterScreen(), StateChange.REPLACE) }),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Both texts sit inside one clickable row, so tapping either part opens
                        // registration.
                        Text(
                            text = "Don't have an account? ",
                            style = TextStyle(
                                color = Color.Black,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W400
                            )
                        )
                        Text(
                            text = "Sign up",
                            style = TextStyle(
                                color = AppTheme.colors.primaryColor,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W700
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Draws the link as underlined text in the primary color. The caller's modifier is applied
     * before clickable, so the 8dp top padding passed in lies outside the touch area.
     */
    @Composable
    private fun ForgotPasswordButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
        Box(
            modifier = modifier
                .clickable(onClick = onClick)
                .drawUnderlineBorder()
        ) {
            Text(
                text = "Forgot password",
                style = TextStyle(
                    color = AppTheme.colors.primaryColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600
                )
            )
        }
    }

}
