/*
 * Drives a registration form whose fields are held in LiveData. register() validates the input
 * locally, then calls authRepo.signUp on the IO dispatcher and, on success, replaces the whole
 * history with SplashScreen. The school list is fetched in onServiceRegistered and feeds
 * selectedSchool, which looks up the chosen id in that list. Every user-facing problem, including
 * load and sign-up failures, is written to errorsList, and each write replaces its previous
 * contents.
 */
package com.app.microtutorials.ui.screens.auth.register

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.app.microtutorials.core.BaseViewModel
import com.app.microtutorials.core.Resource
import com.app.microtutorials.data.auth.AuthRepo
import com.app.microtutorials.data.schools.School
import com.app.microtutorials.data.schools.SchoolRepo
import com.app.microtutorials.ui.screens.auth.splash.SplashScreen
import com.app.microtutorials.utils.DeviceHelper
import com.zhuinden.livedatacombinetuplekt.combineTuple
import com.zhuinden.simplestack.Backstack
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.StateChange
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class RegisterViewModel(
    private val authRepo: AuthRepo,
    private val deviceHelper: DeviceHelper,
    private val backstack: Backstack,
    private val schoolRepo: SchoolRepo
) : BaseViewModel() {
    val schoolDialogOpen = MutableLiveData(false)

    val name = MutableLiveData("")
    val email = MutableLiveData("")
    val phoneNumber = MutableLiveData("")
    val universityId = MutableLiveData("")
    val password = MutableLiveData("")
    val errorsList = MutableLiveData<List<String>>(listOf())
    val loading = MutableLiveData(false)
    val schoolsLiveData = MutableLiveData<List<School>>(listOf())
    private val selectedSchoolId = MutableLiveData<String?>(null)

    /**
     * Yields null when no id is chosen or when the chosen id is absent from the loaded list.
     */
    val selectedSchool = combineTuple(selectedSchoolId, schoolsLiveData).map {
        it.second?.firstOrNull { school ->
            school.id == it.first
        }
    }

    override fun onServiceRegistered() {
        super.onServiceRegistered()
        loadSchools()
    }

    private fun loadSchools() {
        viewModelScope.launch {
            // Only the repository call runs on IO. The result is assigned back on the main thread,
            // where setting LiveData.value is allowed.
            when (val resource = withContext(Dispatchers.IO) {
                schoolRepo.getSchools()
            }) {
                is Resource.Success -> {
                    schoolsLiveData.value = resource.data
                }
                is Resource.Failure -> {
                    Timber.e(resource.exception,"Error loading schools")
                    // The school list stays empty after a failure, so a later register() stops
                    // with "Something went wrong".
                    errorsList.value = listOf("Something Went Wrong")
                }
            }
        }
    }


    fun register() {
        // All five fields must be non-null and non-empty. Otherwise only "Please fill all fields"
        // is shown and no format checks run.
        if (!name.value.isNullOrEmpty() &&
            !email.value.isNullOrEmpty() &&
            !phoneNumber.value.isNullOrEmpty() &&
            !universityId.value.isNullOrEmpty() &&
            !password.value.isNullOrEmpty()
        ) {
            // Email and password errors are collected together so both appear at once. For
            // example, a 5-character password fails and a 6-character one passes.
            val errors = ArrayList<String>()
            if (!Patterns.EMAIL_ADDRESS.matcher(email.value!!).matches()) {
                errors.add("Email is not valid")
            }
            if (password.value!!.length < 6) {
                errors.add("Password must be at least 6 characters")
            }

            if (errors.isNotEmpty()) {
                errorsList.value = errors
                return
            }

            // The non-null assertion relies on the list starting as an empty list rather than
            // null.
            if (schoolsLiveData.value!!.isEmpty()) {
                errorsList.value = listOf("Something went wrong")
                return
            }

            // A single available school is used without asking the user to pick one
            val selectedId =
                if (schoolsLiveData.value!!.size == 1) {
                    schoolsLiveData.value!![0].id
                } else {
                    selectedSchoolId.value
                }
            // With several schools and no selection made through onSchoolSelected, the id is still
            // null and sign-up never starts.
            if (selectedId.isNullOrEmpty()) {
                errorsList.value = listOf("Please select a school")
                return
            }

            viewModelScope.launch {
                loading.value = true
                val registerState = withContext(Dispatchers.IO) {
                    authRepo.signUp(
                        name.value!!,
                        email.value!!,
                        phoneNumber.value!!,
                        universityId.value!!,
                        password.value!!,
                        deviceHelper.getUniqueDeviceId(),
                        deviceHelper.getDeviceInfo(),
                        selectedId
                    )
                }
                // Cleared before branching so the loading flag resets on both success and failure.
                loading.value = false
                when (registerState) {
                    is Resource.Failure -> {
                        errorsList.value = listOf(registerState.errorMessage)
                    }
                    is Resource.Success -> {
                        // Replacing the history with a single entry removes this screen, so back
                        // navigation cannot return to the form.
                        backstack.setHistory(History.of(SplashScreen()), StateChange.REPLACE)
                    }
                }
            }
        } else {
            errorsList.value = listOf("Please fill all fields")
        }
    }

    fun onSchoolSelected(school: School) {
        // This is the only place the id is set, and it closes the dialog in the same step.
        selectedSchoolId.value = school.id
        schoolDialogOpen.value = false
    }
}
