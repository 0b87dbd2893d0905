/*
 * Shows a change-password screen whose two password fields, loading dialog and error dialog are
 * all driven by LiveData in a view model looked up from the fragment's backstack. FragmentContent
 * observes that state and passes the current values and callbacks into ChangePasswordView.
 * ChangePasswordView holds no password text of its own, only local show/hide flags. Each keystroke
 * goes to the view model and comes back through LiveData, so the fields display only what the view
 * model currently holds. Submitting and dismissing errors are handed to the view model, while the
 * back button calls the backstack directly.
 */
package com.app.microtutorials.ui.screens.auth.changePassword

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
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
import com.app.microtutorials.ui.theme.AppTheme
import com.app.microtutorials.utils.isTablet
import com.zhuinden.simplestackextensions.fragmentsktx.backstack

/**
 * Renders its whole UI through FragmentContent, which supplies the composable content for the
 * ComposeFragment host.
 */
class ChangePasswordFragment : ComposeFragment() {

    @Composable
    override fun FragmentContent() {
        // Wrapping lazy in remember makes the backstack lookup and cast run once, on first read,
        // and be reused across recompositions; if the registered service is not a
        // ChangePasswordViewModel, the cast throws ClassCastException.
        val viewModel: ChangePasswordViewModel by remember {
            lazy {
                backstack.lookupService(ChangePasswordViewModel::class.java.name) as ChangePasswordViewModel
            }
        }

        // The initial values apply until the LiveData emits, so the first frame shows no dialogs
        // and empty fields.
        val loading by viewModel.loading.observeAsState(false)
        val errorsList by viewModel.errorsList.observeAsState(listOf())

        val oldPassword by viewModel.oldPassword.observeAsState("")
        val newPassword by viewModel.newPassword.observeAsState("")

        // The loading dialog is composed alongside the form rather than replacing it, so the form
        // stays in the tree underneath.
        if (loading) {
            LoadingDialog()
        }
        // The dialog stays up as long as the observed list is non-empty; dismissing only calls
        // clearErrors, so it disappears once the view model emits an empty list.
        if (errorsList.isNotEmpty()) ErrorDialog(errorsList) {
            viewModel.clearErrors()
        }

        ChangePasswordView(
            oldPassword = oldPassword,
            newPassword = newPassword,
            onOldPasswordChanged = { viewModel.onOldPasswordChanged(it) },
            onNewPasswordChanged = { viewModel.onNewPasswordChanged(it) },
            onSubmit = { viewModel.onSubmit() }
        )
    }

    /**
     * Takes its text values from the caller and reports edits through callbacks, so the same view
     * can be driven by any state holder.
     */
    @Composable
    fun ChangePasswordView(
        oldPassword: String,
        newPassword: String,
        onOldPasswordChanged: (String) -> Unit,
        onNewPasswordChanged: (String) -> Unit,
        onSubmit: () -> Unit
    ) {
        // Throws ClassCastException if the composition's context is not an AppCompatActivity; the
        // activity is needed only for the isTablet checks that size the layout.
        val activity = LocalContext.current as AppCompatActivity
        // The visibility toggles are remembered per composition rather than kept in the view
        // model, so each field's show/hide state is independent and resets when this composable
        // leaves the composition.
        var oldPasswordVisible by remember { mutableStateOf(false) }
        var newPasswordVisible by remember { mutableStateOf(false) }

        // Container
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(if (activity.isTablet()) AppTheme.colors.primaryColor else Color.Transparent),
            contentAlignment = Alignment.TopStart
        ) {
            // On a tablet this is a card 60% wide and 95% tall, centred on the primary colour; on
            // a phone it fills the screen over a transparent box. clip comes before background so
            // the fill gets the rounded corners, and padding comes after so it falls inside the
            // card.
            Column(
                modifier = Modifier
                    .fillMaxWidth(if (activity.isTablet()) .6f else 1f)
                    .fillMaxHeight(if (activity.isTablet()) .95f else 1f)
                    .clip(RoundedCornerShape(16.dp))
                    .background(MaterialTheme.colors.background)
                    .padding(16.dp)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Back Button
                BackButton(onClick = { backstack.goBack() }, modifier = Modifier.align(Alignment.Start))

                // Change Password Form
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 26.dp, vertical = 0.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Padding an empty Spacer on all sides gives a gap twice the value, 16dp
                    // becomes 32dp tall; the logo below takes weight(1f), so it absorbs whatever
                    // height the fixed gaps and fields leave.
                    Spacer(Modifier.padding(16.dp))
                    // Logo
                    Image(
                        painter = painterResource(R.drawable.main_logo),
                        contentDescription = null,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                    )

                    // Gives a 60dp gap (30dp above plus 30dp below) between the logo and the
                    // title.
                    Spacer(Modifier.padding(30.dp))

                    // The title colour is fixed to black rather than taken from the theme, so it
                    // does not follow theme colour changes.
                    Text(
                        text = "Change Password",
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        modifier = Modifier.align(Alignment.Start)
                    )
                    // Gives a 24dp gap between the title and the first field.
                    Spacer(Modifier.padding(12.dp))

                    // Old Password Field
                    PrimaryTextField(
                        value = oldPassword,
                        onTextChanged = { onOldPasswordChanged(it) },
                        hint = "Old Password",
                        leadingIcon = { Icon(Icons.Default.Lock, contentDescription = null) },
                        trailingIcon = { PasswordIcon(value = oldPasswordVisible) { oldPasswordVisible = it } },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Done
                        ),
                        passwordVisible = oldPasswordVisible,
                    )

                    // Gives a 24dp gap; both fields use ImeAction.Done, so the keyboard action
                    // does not move focus from the old to the new password.
                    Spacer(Modifier.padding(12.dp))

                    // New Password Field
                    PrimaryTextField(
                        value = newPassword,
                        onTextChanged = { onNewPasswordChanged(it) },
                        hint = "New Password",
                        leadingIcon = { Icon(Icons.Default.Lock, contentDescription = null) },
                        trailingIcon = { PasswordIcon(value = newPasswordVisible) { newPasswordVisible = it } },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Done
                        ),
                        passwordVisible = newPasswordVisible,
                    )

                    // Gives a 32dp gap above the submit button, whose click only forwards to
                    // onSubmit without checking the fields here.
                    Spacer(Modifier.padding(16.dp))

                    // Change Password Button
                    AppButton(
                        text = "Change Password",
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { onSubmit() }
                    )

                    // Gives a 32dp bottom margin so the button does not sit against the card's
                    // edge.
                    Spacer(Modifier.padding(16.dp))

                }
            }
        }
    }

}
