/*
 * Hosts the app's single-activity navigation, in which Simple-Stack screen keys become fragments
 * inside the container view. onCreate marks the window secure, fetches helpers from the App's
 * global services and starts on the splash or blocked screen based on emulator and root checks.
 * Account-status updates from the view model redirect to the decider screen or log out, and
 * runtime emulator or root events wipe history to the blocked screen. Every navigation change is
 * forwarded to the FragmentStateChanger, so that object must exist before the Navigator is
 * installed.
 */
package com.app.microtutorials

import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.app.microtutorials.app.App
import com.app.microtutorials.app.RaspEvents
import com.app.microtutorials.core.FragmentKey
import com.app.microtutorials.core.FragmentStateChanger
import com.app.microtutorials.core.ToastEvent
import com.app.microtutorials.core.ToastHelper
import com.app.microtutorials.data.prefs.PrefsRepo
import com.app.microtutorials.ui.screens.auth.decider.DeciderScreen
import com.app.microtutorials.ui.screens.auth.splash.SplashScreen
import com.app.microtutorials.ui.screens.emulatorblocked.EmulatorBlockedScreen
import com.app.microtutorials.utils.DeviceHelper
import com.app.microtutorials.utils.getOrientation
import com.google.firebase.auth.FirebaseAuth
import com.zhuinden.liveevent.LiveEvent
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.SimpleStateChanger
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestack.navigator.Navigator
import com.zhuinden.simplestackextensions.navigatorktx.backstack
import com.zhuinden.simplestackextensions.services.DefaultServiceProvider
import com.zallador.talsec_security.security.api.isEmulator
import com.zallador.talsec_security.security.api.isRoot
import timber.log.Timber

class MainActivity : AppCompatActivity(), SimpleStateChanger.NavigationHandler {

    private lateinit var deviceHelper: DeviceHelper
    private lateinit var prefsRepo: PrefsRepo
    private lateinit var fragmentStateChanger: FragmentStateChanger

    private val mainViewModel: MainViewModel by viewModels {
        MainViewModel.provideFactory((application as App).globalServices, this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // FLAG_SECURE stops the window contents from appearing in screenshots, screen recordings
        // and non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )


        // Orientation is set only on a fresh launch, so recreation after a configuration change
        // does not apply it again.
        if (savedInstanceState == null) {
            requestedOrientation = getOrientation()
        }

        setContentView(R.layout.activity_main)
        val app = application as App

        // Services are looked up by fully qualified class name, so each cast relies on the service
        // having been registered under its own class name.
        val toastHelper = app.globalServices.getService(ToastHelper::class.java.name) as ToastHelper
        prefsRepo = app.globalServices.getService(PrefsRepo::class.java.name) as PrefsRepo
        deviceHelper =
            app.globalServices.getService(DeviceHelper::class.java.name) as DeviceHelper

        LiveEvent(toastHelper.events, this) { event ->
            showToast(event)
        }



        // Assigned before Navigator.install because install runs the initial navigation, which
        // reaches onNavigationEvent and uses this lateinit field.
        fragmentStateChanger = FragmentStateChanger(supportFragmentManager, R.id.container)


        // distinctUntilChanged drops repeats, so the same status arriving twice does not trigger a
        // second redirect or logout.
        mainViewModel.userStatusLiveData.distinctUntilChanged()
            .observe(this, Observer { handleAccountStatus(it) })


        // Emulators and rooted devices start on the blocked screen
        val startState = if (!isEmulator() && !isRoot()) {
            History.of(SplashScreen())
        } else {
            History.of(EmulatorBlockedScreen())
        }

        Navigator.configure()
            .setStateChanger(SimpleStateChanger(this))
            .setGlobalServices(app.globalServices)
            .setScopedServices(DefaultServiceProvider())
            .install(this, findViewById<ViewGroup>(R.id.container), startState)


        // Detection can also happen after startup. REPLACE discards the whole history, so Back
        // cannot return to an earlier screen.
        LiveEvent(app.raspEvents, this) { event ->
            if (event == RaspEvents.EmulatorDetected || event == RaspEvents.RootDetected) {
                backstack.setHistory(History.of(EmulatorBlockedScreen()), StateChange.REPLACE)
            }
        }

    }



    private fun handleAccountStatus(accountStatus: MainViewModel.AccountStatus) {
        Timber.e("Account Status $accountStatus")
        when (accountStatus) {
            MainViewModel.AccountStatus.Unapproved -> {
                // The redirect is skipped when the decider screen is already on top, which avoids
                // rebuilding it on every Unapproved emission.
                val screen = backstack.top<FragmentKey>()

                if (screen !is DeciderScreen) {
                    backstack.setHistory(
                        History.of(DeciderScreen()),
                        StateChange.REPLACE
                    )
                }

            }
            MainViewModel.AccountStatus.Deleted -> {
                logoutAndClearBackStack()
            }
            MainViewModel.AccountStatus.AccountIDMismatch -> {
                logoutAndClearBackStack()
            }
            else -> {}
        }
    }


    /**
     * Clears stored preferences and signs out of Firebase before resetting to splash. The BACKWARD
     * direction makes the change look like a step back rather than a new screen.
     */
    private fun logoutAndClearBackStack() {

        prefsRepo.clearValues()
        FirebaseAuth.getInstance().signOut()
        backstack.setHistory(
            History.of(SplashScreen()),
            StateChange.BACKWARD
        )
    }



    private fun showToast(toastEvent: ToastEvent) {
        Toast.makeText(this, toastEvent.message, if (toastEvent.long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
            .show()
    }


    override fun onNavigationEvent(stateChange: StateChange) {
        fragmentStateChanger.handleStateChange(stateChange)
    }


    /**
     * Navigator.onBackPressed returns false when the backstack cannot go back further. Only then
     * is the default behaviour used, which normally finishes the activity.
     */
    override fun onBackPressed() {
        if (!Navigator.onBackPressed(this)) {
            super.onBackPressed()
        }
    }

}
