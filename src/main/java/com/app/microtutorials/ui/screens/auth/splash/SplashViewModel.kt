/*
 * Runs an update check once the view model is registered as a service. If a required update is
 * found, it publishes it for an observer to show, and the splash stays on screen. Otherwise it
 * replaces the splash with the decider screen for a signed-in user, or with onboarding when nobody
 * is signed in.
 */
package com.app.microtutorials.ui.screens.auth.splash

import androidx.lifecycle.MutableLiveData

import com.app.microtutorials.core.BaseViewModel
import com.app.microtutorials.data.usecases.UpdateChecker
import com.app.microtutorials.data.usecases.UpdateInfo
import com.app.microtutorials.ui.screens.auth.decider.DeciderScreen
import com.app.microtutorials.ui.screens.onboarding.OnboardingScreen
import com.google.firebase.auth.FirebaseAuth
import com.zhuinden.simplestack.Backstack
import com.zhuinden.simplestack.StateChange

import kotlinx.coroutines.launch

class SplashViewModel(private val backstack: Backstack) : BaseViewModel() {

    private val auth: FirebaseAuth = FirebaseAuth.getInstance()

    /**
     * Stays null until a required update is found; a non-null value is the signal to show the
     * update prompt.
     */
    val updateInfoState =
        MutableLiveData<UpdateInfo?>(null)

    /**
     * Registration starts the check, so each registration of this service runs one check.
     */
    override fun onServiceRegistered() {
        checkIfUpdateIsAvailable()
    }

    private fun checkIfUpdateIsAvailable() {
        viewModelScope.launch {
            val updateInfo = UpdateChecker.execute()
            // A null result, or one that isn't required, falls through to normal navigation.
            if (updateInfo != null && updateInfo.isUpdateRequired) {
                // Only the state changes here; the backstack is left alone, so the app waits on
                // the splash while the prompt shows.
                updateInfoState.postValue(updateInfo)
            } else {
                val currentUser = auth.currentUser
                val replacementScreen = if (currentUser != null) {
                    DeciderScreen()
                } else {
                    OnboardingScreen()
                }
                // The top entry is swapped rather than pushed, so going back never returns to the
                // splash.
                backstack.replaceTop(
                    replacementScreen,
                    StateChange.REPLACE
                )
            }
        }
    }

}
