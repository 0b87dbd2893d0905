/*
 * Holds the login form as LiveData and validates it before calling the auth repository. On success
 * submit launches a coroutine that sets loading around authRepo.login. A failure shows its message
 * in errorsList, and success emits a toast and replaces the whole history with the splash screen.
 */
package com.app.microtutorials.ui.screens.auth.login

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import com.app.microtutorials.core.BaseViewModel
import com.app.microtutorials.core.Resource
import com.app.microtutorials.core.ToastHelper
import com.app.microtutorials.data.auth.AuthRepo
import com.app.microtutorials.ui.screens.auth.splash.SplashScreen
import com.app.microtutorials.utils.DeviceHelper
import com.zhuinden.simplestack.Backstack
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.StateChange
import kotlinx.coroutines.launch

class LoginViewModel(
    private val authRepo: AuthRepo,
    private val deviceHelper: DeviceHelper,
    private val toastHelper: ToastHelper,
    private val backstack: Backstack
) : BaseViewModel() {

    /**
     * Both fields start as empty strings, which submit relies on when it unwraps their values with
     * !!.
     */
    val email = MutableLiveData("")
    val password = MutableLiveData("")
    val loading = MutableLiveData(false)
    val errorsList = MutableLiveData(emptyList<String>())

    /**
     * An empty field returns right away with one message. Otherwise the email check and the length
     * check both run, so entering "abc" with "123" gives two errors at once.
     */
    fun submit() {
        val emailStr = email.value!!
        val passwordStr = password.value!!
        val errors = mutableListOf<String>()

        if (emailStr.isEmpty() || passwordStr.isEmpty()) {
            errorsList.value = listOf("Email and password are required")
            return
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(emailStr).matches()) {
            errors.add("Email is not valid")
        }

        if (passwordStr.length < 6) {
            errors.add("Password must be at least 6 characters")
        }

        if (errors.isNotEmpty()) {
            errorsList.value = errors
            return
        }

        viewModelScope.launch {
            // Set loading
            loading.value = true

            // Perform login
            val resource =
                authRepo.login(emailStr, passwordStr, deviceHelper.getUniqueDeviceId(), deviceHelper.getDeviceInfo())

            // Clear the loading state
            loading.value = false

            // Handle the response
            when (resource) {
                is Resource.Failure -> errorsList.value = listOf(resource.errorMessage)
                is Resource.Success -> {
                    toastHelper.emit("Login successful")
                    // REPLACE swaps the entire history for SplashScreen alone, so going back
                    // cannot return to login.
                    backstack.setHistory(History.of(SplashScreen()), StateChange.REPLACE)
                }

                else -> {}
            }
        }
    }
}
