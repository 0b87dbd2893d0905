/*
 * Validates an entered email and asks Firebase Auth to send a password reset message to it. The UI
 * writes into emailLiveData and reads errorsList and loading. sendEmail checks the text locally
 * first, then runs the request in the view model's coroutine scope. On success it shows a toast
 * and leaves the screen; on failure it shows the exception message.
 */
package com.app.microtutorials.ui.screens.auth.forgotpassword

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import com.app.microtutorials.core.BaseViewModel
import com.app.microtutorials.core.ToastHelper
import com.google.firebase.FirebaseException
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.zhuinden.simplestack.Backstack
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class ForgotPasswordViewModel(
    private val backstack: Backstack,
    private val toastHelper: ToastHelper
) : BaseViewModel() {

    private val auth = Firebase.auth

    val emailLiveData = MutableLiveData("")
    val errorsList = MutableLiveData(emptyList<String>())
    val loading = MutableLiveData(false)

    fun sendEmail() {
        // The !! holds because the value starts as an empty string; setting it to null would throw
        // here.
        val email = emailLiveData.value!!

        if (email.isEmpty()) {
            errorsList.value = listOf("Email cannot be empty")
            return
        }

        // An empty string is caught above, so this check only sees non-empty text, e.g. "a@b"
        // fails the pattern and never reaches Firebase.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            errorsList.value = listOf("Invalid Email Format")
            return
        }

        viewModelScope.launch {
            try {
                loading.value = true
                auth.sendPasswordResetEmail(email).await()
                toastHelper.emit(
                    "An Email has been sent to your email address.", true
                )
                backstack.goBack()
            } catch (ex: FirebaseException) {
                // Only the failure path resets loading, because on success the screen is left.
                loading.value = false
                errorsList.value = listOf(ex.message ?: "Failed to send reset email")
            }
        }
    }
}
