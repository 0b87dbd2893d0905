/*
 * Holds the change-password form as LiveData, checks it locally and, if it passes, calls AuthRepo
 * in a coroutine. Input arrives through the on...Changed setters and onSubmit reads it. Results
 * come back through loading and errorsList, or, on success, through a toast and a step back on the
 * backstack.
 */
package com.app.microtutorials.ui.screens.auth.changePassword

import androidx.lifecycle.MutableLiveData

import com.app.microtutorials.core.BaseViewModel
import com.app.microtutorials.core.Resource
import com.app.microtutorials.core.ToastHelper
import com.app.microtutorials.data.auth.AuthRepo
import com.zhuinden.simplestack.Backstack

import kotlinx.coroutines.launch

class ChangePasswordViewModel(
    private val authRepo: AuthRepo,
    private val backstack: Backstack,
    private val toastHelper: ToastHelper,
) : BaseViewModel() {

    val loading = MutableLiveData(false)
    val errorsList = MutableLiveData<List<String>>()

    val oldPassword = MutableLiveData("")
    val newPassword = MutableLiveData("")

    fun onSubmit() {
        // Both fields start as empty strings and the setters accept only non-null String values.
        val oldPasswordValue = oldPassword.value!!
        val newPasswordValue = newPassword.value!!

        val errors = mutableListOf<String>()

        // Both checks always run, so two short inputs give two messages; a 5-character value such
        // as "abc12" fails and 6 characters pass.
        if (oldPasswordValue.length < 6) {
            errors.add("Old password must be at least 6 characters long")
        }
        if (newPasswordValue.length < 6) {
            errors.add("New password must be at least 6 characters long")
        }

        if (errors.isNotEmpty()) {
            errorsList.value = errors
            return
        }

        viewModelScope.launch {
            // The loading flag covers only the suspend call and is cleared before the result is
            // handled.
            loading.value = true
            val result = authRepo.changePassword(oldPasswordValue, newPasswordValue)
            loading.value = false

            when (result) {
                is Resource.Failure -> {
                    errorsList.value = listOf(result.errorMessage)
                }

                is Resource.Success -> {
                    toastHelper.emit("Password changed successfully", true)
                    backstack.goBack()
                }
            }
        }
    }

    fun clearErrors() {
        // Sets an empty list rather than null.
        errorsList.value = emptyList()
    }

    fun onOldPasswordChanged(password: String) {
        oldPassword.value = password
    }

    fun onNewPasswordChanged(password: String) {
        newPassword.value = password
    }
}
