/*
 * Shows the account sign-up screen as a Jetpack Compose fragment whose form state lives in a
 * RegisterViewModel fetched from the simple-stack backstack services. FragmentContent observes the
 * view model's LiveData, composes a loading dialog, an error dialog and a school picker when their
 * states call for them, and passes plain values and callbacks into RegisterView. Each edit in
 * RegisterView goes out through a callback to the view model, and the updated LiveData comes back
 * in through FragmentContent, which recomposes the form. The view model has to be registered under
 * its class name before this content is first composed. Navigation goes through the backstack:
 * back pops, and the sign-in link swaps this screen for LoginScreen.
 */
package com.app.microtutorials.ui.screens.auth.register

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.microtutorials.R
import com.app.microtutorials.core.ComposeFragment
import com.app.microtutorials.data.schools.School
import com.app.microtutorials.ui.components.BackButton
import com.app.microtutorials.ui.components.ErrorDialog
import com.app.microtutorials.ui.components.LoadingDialog
import com.app.microtutorials.ui.components.AppButton
import com.app.microtutorials.ui.screens.auth.login.LoginScreen
import com.app.microtutorials.ui.theme.AppTheme
import com.app.microtutorials.utils.isTablet
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestackextensions.fragmentsktx.backstack
import timber.log.Timber

/**
 * The fragment keeps no form state in fields: every value comes from the view model, and the only
 * local UI state is the password visibility flag remembered inside RegisterView.
 */
class RegisterFragment : ComposeFragment() {

    /**
     * Every observed state below is read in this function, so a change to any one of them
     * recomposes it and calls RegisterView again with fresh values. The callback objects are built
     * anew on each pass and are also remember keys for the grid, so whether the grid content is
     * reused depends on how they compare for equality.
     */
    @Composable
    override fun FragmentContent() {

        // remember makes the service lookup run once while this content stays in composition, not
        // on every recomposition. The key is the class's full name, so a service registered under
        // exactly that string must be reachable from this fragment's backstack.
        val registerViewModel = remember {
            backstack.lookupService<RegisterViewModel>(RegisterViewModel::class.java.name)
        }
        // Each observeAsState subscribes for as long as this composable is in composition. The
        // argument is the value shown until the LiveData delivers one, so the text fields start
        // empty.
        val name by registerViewModel.name.observeAsState("")
        val email by registerViewModel.email.observeAsState("")
        val phoneNumber by registerViewModel.phoneNumber.observeAsState("")
        val universityId by registerViewModel.universityId.observeAsState("")
        val password by registerViewModel.password.observeAsState("")
        // Starting at false keeps the school picker hidden until the view model opens it.
        val schoolDialogOpen by registerViewModel.schoolDialogOpen.observeAsState(false)
        val loading by registerViewModel.loading.observeAsState(false)
        // An empty default means no error dialog appears before the LiveData has a value.
        val errorsList by registerViewModel.errorsList.observeAsState(listOf())
        // The empty default makes schoolsSize 0, which hides the dropdown arrow in the School
        // field, so the picker cannot be opened from the form until schools arrive.
        val schoolsList by registerViewModel.schoolsLiveData.observeAsState(listOf())
        // A null school shows as an empty School field, because RegisterView renders
        // school?.name.orEmpty().
        val selectedSchool by registerViewModel.selectedSchool.observeAsState(null)

        // This runs on every recomposition of FragmentContent, not only when the list changes.
        // Typing one character in any field re-runs it.
        Timber.d("SchoolsList ${schoolsList.size}")
        // Loading dialog
        if (loading) {
            // loading and errorsList are checked separately, so the loading dialog and the error
            // dialog can both be composed in the same pass. The form below is composed whatever
            // their state.
            LoadingDialog()
        }

        // Error dialog
        if (errorsList.isNotEmpty()) {
            // Stays visible as long as errorsList is non-empty, so confirming closes it only if
            // ClearErrorsList leaves the list empty.
            ErrorDialog(
                errors = errorsList,
                onDismissRequest = ClearErrorsList(registerViewModel)
            )
        }

        // School dialog
        if (schoolDialogOpen) {
            // The dialog has no buttons of its own. Tapping outside or pressing back calls
            // CloseSchoolDialog. Nothing here closes it when a school is tapped; it stays up
            // until schoolDialogOpen turns false.
            AlertDialog(
                onDismissRequest = CloseSchoolDialog(registerViewModel),
                buttons = {},
                text = {
                    Column(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // A Spacer with no size and padding(6.dp) takes 6dp on each side, making a
                        // 12dp gap. With three schools there are four such spacers, which adds
                        // 48dp of vertical gaps to the dialog.
                        Spacer(modifier = Modifier.padding(6.dp))
                        // Buttons follow the list order. The list is read on each recomposition,
                        // so if schoolsLiveData changes while the dialog is open, the buttons are
                        // rebuilt. An empty list leaves only the top spacer, but from this file
                        // the dialog can only be opened through the arrow, which shows only when
                        // the list is non-empty.
                        schoolsList.forEach {
                            // The tapped School object itself is passed to onSchoolSelected, not its
                            // name.
                            AppButton(
                                onClick = { registerViewModel.onSchoolSelected(it) },
                                modifier = Modifier.fillMaxWidth(),
                                text = it.name
                            )
                            // One spacer follows each button, so the last button also has 12dp
                            // below it.
                            Spacer(modifier = Modifier.padding(6.dp))
                        }
                    }
                },
                title = {
                    Text("Select School")
                },
            )
        }

        // Register view
        RegisterView(
            name = name,
            email = email,
            phoneNumber = phoneNumber,
            universityId = universityId,
            schoolsSize = schoolsList.size,
            password = password,
            school = selectedSchool,
            onNameChanged = NameChanged(registerViewModel),
            onEmailChanged = EmailChanged(registerViewModel),
            onPhoneNumberChanged = PhoneChanged(registerViewModel),
            onUniversityIdChanged = UniversityIdChanged(registerViewModel),
            onPasswordChanged = PasswordChanged(registerViewModel),
            onSubmit = registerViewModel::register,
            onSchoolChange = OpenSchoolDialog(registerViewModel)
        )
    }

    /**
     * Stateless apart from passwordVisible. Every field value and callback is passed in, so this
     * function can be called with plain values. The form column and the logo both use weight(1f),
     * so the logo shrinks to whatever height the fixed-size parts leave free.
     */
    @Composable
    fun RegisterView(
        name: String,
        email: String,
        phoneNumber: String,
        universityId: String,
        schoolsSize: Int,
        password: String,
        school: School?,
        onNameChanged: (value: String) -> Unit,
        onEmailChanged: (value: String) -> Unit,
        onPhoneNumberChanged: (value: String) -> Unit,
        onUniversityIdChanged: (value: String) -> Unit,
        onPasswordChanged: (value: String) -> Unit,
        onSchoolChange: () -> Unit,
        onSubmit: () -> Unit,
    ) {
        // RegisterView has to run where LocalContext is an AppCompatActivity, because the cast is
        // unconditional. isTablet is checked four times below. On a tablet the screen gets a
        // primary-colour backdrop, a card at 60% width and 95% height, and a two-column grid.
        // Otherwise it gets a transparent backdrop, full size and one column. Inside the card,
        // clip comes before background so the fill follows the 16dp rounded corners, and the 16dp
        // padding after it insets the content.
        val appCompatActivity = (LocalContext.current as AppCompatActivity)
        // Starts false, so the password is masked at first. It is plain remember rather than saved
        // state, so the flag resets to masked whenever RegisterView leaves composition and comes
        // back, for example after the activity is recreated.
        val passwordVisible = remember { mutableStateOf(false) }

        // Background
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = if (appCompatActivity.isTablet()) AppTheme.colors.primaryColor else Color.Transparent),
            contentAlignment = Alignment.TopStart,
        ) {
            // Content
            Column(
                modifier = Modifier
                    .fillMaxWidth(if (appCompatActivity.isTablet()) 0.6f else 1f)
                    .fillMaxHeight(if (appCompatActivity.isTablet()) 0.95f else 1f)
                    .clip(
                        RoundedCornerShape(
                            topStart = 16.dp,
                            topEnd = 16.dp,
                            bottomStart = 16.dp,
                            bottomEnd = 16.dp
                        )
                    )
                    .background(color = MaterialTheme.colors.background)
                    .padding(16.dp)
                    .align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Back icon
                BackButton(
                    onClick = { backstack.goBack() },
                    modifier = Modifier.align(Alignment.Start)
                )

                // Form
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            horizontal = 26.dp
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Header
                    Spacer(modifier = Modifier.padding(12.dp))

                    // Logo
                    Image(
                        painter = painterResource(R.drawable.main_logo),
                        contentDescription = null,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                    )

                    // Title
                    Text(
                        text = "Sign up",
                        style = TextStyle(
                            fontSize = 22.sp,
                            fontWeight = FontWeight.W700,
                            color = Color.Black
                        )
                    )

                    // An unsized Spacer with 16dp padding on every side gives a 32dp gap between
                    // the title and the grid.
                    Spacer(modifier = Modifier.padding(16.dp))

                    // Register form
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(if (appCompatActivity.isTablet()) 2 else 1),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        content = remember(
                            name,
                            onNameChanged,
                            email,
                            onEmailChanged,
                            phoneNumber,
                            onPhoneNumberChanged,
                            universityId,
                            onUniversityIdChanged,
                            schoolsSize,
                            school,
                            onSchoolChange,
                            passwordVisible,
                            password,
                            onPasswordChanged,
                        ) {
                            {
                                // The grid content lambda is cached by remember. Any value read
                                // inside these items must be one of its keys, or the items keep
                                // showing the old value. passwordVisible is keyed as the state holder
                                // itself, and its .value is read inside the items, so toggling it
                                // still recomposes them. With six items, a tablet shows three rows
                                // of two: Name/Email, Phone/University ID, School/Password. A
                                // phone shows six rows.
                                item {
                                    // Name input
                                    OutlinedTextField(
                                        value = name,
                                        onValueChange = onNameChanged,
                                        modifier = Modifier.fillMaxWidth(),
                                        shape = RoundedCornerShape(16.dp),
                                        leadingIcon = {
                                            Icon(
                                                painter = painterResource(id = R.drawable.icon_person),
                                                contentDescription = null,
                                                modifier = Modifier.size(24.dp),
                                                tint = Color.Unspecified,
                                            )
                                        },
                                        label = {
                                            Text("Name")
                                        },
                                        colors = TextFieldDefaults.outlinedTextFieldColors(
                                            textColor = Color.Black,
                                            leadingIconColor = Color.Black,
                                            unfocusedBorderColor = Color.Black.copy(alpha = 0.12f),
                                            focusedBorderColor = AppTheme.colors.primaryColor

                                        ),
                                        textStyle = TextStyle(
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Normal,
                                            color = AppTheme.colors.contentColor
                                        )
                                    )
                                }

                                // The email text is passed to onEmailChanged exactly as typed.
                                // Nothing here trims or checks its format, and the field shows
                                // whatever value comes back, not the keystroke.
                                item {
                                    // Email input
                                    OutlinedTextField(
                                        value = email,
                                        onValueChange = onEmailChanged,
                                        modifier = Modifier.fillMaxWidth(),
                                        shape = RoundedCornerShape(16.dp),
                                        leadingIcon = {
                                            Icon(
                                                painter = painterResource(id = R.drawable.icon_email),
                                                contentDescription = null,
                                                modifier = Modifier.size(24.dp),
                                                tint = Color.Unspecified,
                                            )
                                        },
                                        label = {
                                            Text("Email address")
                                        },
                                        colors = TextFieldDefaults.outlinedTextFieldColors(
                                            textColor = Color.Black,
                                            leadingIconColor = Color.Black,
                                            unfocusedBorderColor = Color.Black.copy(alpha = 0.12f),
                                            focusedBorderColor = AppTheme.colors.primaryColor

                                        ),
                                        textStyle = TextStyle(
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Normal,
                                            color = AppTheme.colors.contentColor
                                        )
                                    )
                                }

                                // No keyboard options are set, so the phone field uses the default
                                // text keyboard and the number is held as a String with any
                                // characters the user types.
                                item {
                                    // Phone number input
                                    OutlinedTextField(
                                        value = phoneNumber,
                                        onValueChange = onPhoneNumberChanged,
                                        modifier = Modifier.fillMaxWidth(),
                                        shape = RoundedCornerShape(16.dp),
                                        leadingIcon = {
                                            Icon(
                                                painter = painterResource(id = R.drawable.icon_phone),
                                                contentDescription = null,
                                                modifier = Modifier.size(24.dp),
                                                tint = Color.Unspecified,
                                            )
                                        },
                                        label = {
                                            Text("Phone Number")
                                        },
                                        colors = TextFieldDefaults.outlinedTextFieldColors(
                                            textColor = Color.Black,
                                            leadingIconColor = Color.Black,
                                            unfocusedBorderColor = Color.Black.copy(alpha = 0.12f),
                                            focusedBorderColor = AppTheme.colors.primaryColor

                                        ),
                                        textStyle = TextStyle(
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Normal,
                                            color = AppTheme.colors.contentColor
                                        )
                                    )
                                }

                                // Handled like the other text fields: the raw string goes to
                                // onUniversityIdChanged, and the displayed value is whatever
                                // universityId is passed in on the next recomposition.
                                item {
                                    // University id input
                                    OutlinedTextField(
                                        value = universityId,
                                        onValueChange = onUniversityIdChanged,
                                        modifier = Modifier.fillMaxWidth(),
                                        shape = RoundedCornerShape(16.dp),
                                        leadingIcon = {
                                            Icon(
                                                painter = painterResource(id = R.drawable.icon_uni),
                                                contentDescription = null,
                                                modifier = Modifier.size(24.dp),
                                                tint = Color.Unspecified,
                                            )
                                        },
                                        label = {
                                            Text("University ID")
                                        },
                                        colors = TextFieldDefaults.outlinedTextFieldColors(
                                            textColor = Color.Black,
                                            leadingIconColor = Color.Black,
                                            unfocusedBorderColor = Color.Black.copy(alpha = 0.12f),
                                            focusedBorderColor = AppTheme.colors.primaryColor

                                        ),
                                        textStyle = TextStyle(
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Normal,
                                            color = AppTheme.colors.contentColor
                                        )
                                    )
                                }

                                // onValueChange ignores input and the value is recomputed from
                                // school each time, so anything typed here never sticks. The
                                // selected school can be changed only through the dropdown arrow
                                // and the picker dialog.
                                item {
                                    // School input
                                    OutlinedTextField(
                                        value = school?.name.orEmpty(),
                                        onValueChange = {},
                                        modifier = Modifier.fillMaxWidth(),
                                        shape = RoundedCornerShape(16.dp),
                                        leadingIcon = {
                                            Icon(
                                                painter = painterResource(id = R.drawable.icon_category),
                                                contentDescription = null,
                                                modifier = Modifier.size(24.dp),
                                                tint = Color.Unspecified,
                                            )
                                        },
                                        label = {
                                            Text("School")
                                        },
                                        trailingIcon = {
                                            // Only offer the picker once schools are loaded
                                            if (schoolsSize > 0) {
                                                // When RegisterView is called from FragmentContent,
                                                // onSchoolChange is the object built by
                                                // OpenSchoolDialog with the view model. The picker
                                                // then shows for as long as schoolDialogOpen is
                                                // true.
                                                IconButton(onClick = onSchoolChange) {
                                                    // The arrow has no content description, and it
                                                    // appears only while schoolsSize is greater than
                                                    // zero.
                                                    Icon(
                                                        imageVector = Icons.Filled.ArrowDropDown,
                                                        contentDescription = null
                                                    )
                                                }
                                            }
                                        },
                                        colors = TextFieldDefaults.outlinedTextFieldColors(
                                            textColor = Color.Black,
                                            leadingIconColor = Color.Black,
                                            unfocusedBorderColor = Color.Black.copy(alpha = 0.12f),
                                            focusedBorderColor = AppTheme.colors.primaryColor

                                        ),
                                        textStyle = TextStyle(
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Normal,
                                            color = AppTheme.colors.contentColor
                                        )
                                    )
                                }

                                // The masking, the trailing icon and the toggle all read the same
                                // passwordVisible state.
                                item {
                                    // Password input
                                    OutlinedTextField(
                                        value = password,
                                        onValueChange = onPasswordChanged,
                                        modifier = Modifier.fillMaxWidth(),
                                        shape = RoundedCornerShape(16.dp),
                                        leadingIcon = {
                                            Icon(
                                                painter = painterResource(id = R.drawable.icon_password),
                                                contentDescription = null,
                                                modifier = Modifier.size(24.dp),
                                                tint = Color.Unspecified,
                                            )
                                        },
                                        label = {
                                            Text("Password")
                                        },
                                        colors = TextFieldDefaults.outlinedTextFieldColors(
                                            textColor = Color.Black,
                                            leadingIconColor = Color.Black,
                                            unfocusedBorderColor = Color.Black.copy(alpha = 0.12f),
                                            focusedBorderColor = AppTheme.colors.primaryColor

                                        ),
                                        textStyle = TextStyle(
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Normal,
                                            color = AppTheme.colors.contentColor
                                        ),
                                        trailingIcon = {
                                            IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                                                // Shows ic_visibility while the text is visible and
                                                // ic_visibility_off while it is masked.
                                                Icon(
                                                    painter = painterResource(id = if (passwordVisible.value) R.drawable.ic_visibility else R.drawable.ic_visibility_off),
                                                    contentDescription = null,
                                                    modifier = Modifier.size(24.dp),
                                                    tint = Color.Unspecified
                                                )
                                            }
                                        },
                                        visualTransformation = if (passwordVisible.value) VisualTransformation.None
                                            else PasswordVisualTransformation()
                                    )
                                }
                            }
                        }
                    )

                    // Action
                    Spacer(modifier = Modifier.padding(12.dp))
                    // onSubmit is registerViewModel::register when called from FragmentContent. No
                    // enabled flag is passed, and nothing in this file checks the fields before
                    // submitting. Any result comes back through the loading and errorsList
                    // LiveData observed above.
                    AppButton(
                        text = "Sign up",
                        modifier = Modifier.fillMaxWidth(),
                        onClick = onSubmit
                    )
                    // Login link
                    Spacer(modifier = Modifier.padding(12.dp))
                    // clickable is on the Row, so a tap anywhere on either text, including the gap
                    // between them, triggers the navigation.
                    Row(
                        modifier = Modifier.clickable {
                            // replaceTop swaps the top history entry for LoginScreen instead of
                            // pushing onto it, so this screen leaves the history. Going back from
                            // login returns to the entry beneath it, not to sign-up.
                            backstack.replaceTop(LoginScreen(), StateChange.REPLACE)
                        },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The trailing space in this string is the only thing separating it from
                        // "Sign in", because the Row adds no spacing between its children.
                        Text(
                            text = "Already have an account? ",
                            style = TextStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W400,
                                color = Color.Black
                            )
                        )

                        // Set apart from the plain text by weight W700 and the theme's primary
                        // colour, but it is not a separate target: taps go to the Row's clickable.
                        Text(
                            text = "Sign in",
                            style = TextStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W700,
                                color = AppTheme.colors.primaryColor
                            )
                        )

                    }

                }
            }
        }
    }
}
