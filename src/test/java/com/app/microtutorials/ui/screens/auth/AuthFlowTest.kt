/*
 * Runs the sign-in screens' view models end to end on seeded auth and database data, with
 * AuthTestActivity holding the backstack. setUp signs out, clears the version node and sets the
 * device id, then fills the static globals before building the activity. Each test opens a screen,
 * fills its view model's LiveData fields and calls its action. It then polls with waitFor until
 * the backstack top or a LiveData changes, since results arrive through the main looper. The
 * assertions cover the moves between splash, onboarding, register, login, decider and home, the
 * records written, and the validation messages.
 */
package com.app.microtutorials.ui.screens.auth

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.app.microtutorials.core.DownloadHandler
import com.app.microtutorials.core.ToastHelper
import com.app.microtutorials.data.auth.AuthRepo
import com.app.microtutorials.data.prefs.PrefsRepo
import com.app.microtutorials.data.schools.SchoolRepo
import com.app.microtutorials.ui.screens.auth.changePassword.ChangePasswordScreen
import com.app.microtutorials.ui.screens.auth.changePassword.ChangePasswordViewModel
import com.app.microtutorials.ui.screens.auth.decider.DeciderScreen
import com.app.microtutorials.ui.screens.auth.decider.DeciderViewModel
import com.app.microtutorials.ui.screens.auth.forgotpassword.ForgotPasswordScreen
import com.app.microtutorials.ui.screens.auth.forgotpassword.ForgotPasswordViewModel
import com.app.microtutorials.ui.screens.auth.login.LoginScreen
import com.app.microtutorials.ui.screens.auth.login.LoginViewModel
import com.app.microtutorials.ui.screens.auth.register.RegisterScreen
import com.app.microtutorials.ui.screens.auth.register.RegisterViewModel
import com.app.microtutorials.ui.screens.auth.splash.SplashScreen
import com.app.microtutorials.ui.screens.auth.splash.SplashViewModel
import com.app.microtutorials.ui.screens.onboarding.OnboardingScreen
import com.app.microtutorials.utils.DeviceHelper
import com.app.microtutorials.utils.DeviceInfo
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.zhuinden.liveevent.LiveEvent
import com.zhuinden.simplestack.GlobalServices
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.SimpleStateChanger
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestack.navigator.Navigator
import com.zhuinden.simplestackextensions.navigatorktx.backstack
import com.zhuinden.simplestackextensions.services.DefaultServiceProvider
import com.zhuinden.simplestackextensions.servicesktx.lookup
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Holds the backstack like MainActivity does, on the services App binds; screens are not drawn. */
class AuthTestActivity : FragmentActivity() {
    /**
     * Only toast messages are kept, collected while the activity's lifecycle lets the LiveEvent
     * deliver.
     */
    val toasts = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        setContentView(container)
        LiveEvent((globals.getService(ToastHelper::class.java.name) as ToastHelper).events, this) { toasts += it.message }
        // The state changer does nothing, so keys are tracked and their scoped services bound
        // without any fragments.
        Navigator.configure().setStateChanger(SimpleStateChanger {}).setGlobalServices(globals)
            .setScopedServices(DefaultServiceProvider()).install(this, container, History.of(OnboardingScreen()))
    }

    companion object {
        lateinit var globals: GlobalServices
    }
}

/** Runs the screens' view models on the Firebase stand-ins, seeded from firebase-seed.json. */
@RunWith(RobolectricTestRunner::class)
class AuthFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PrefsRepo(app.getSharedPreferences("t", Context.MODE_PRIVATE))
    private val authRepo = AuthRepo(prefs)
    private lateinit var activity: AuthTestActivity
    private val backstack get() = activity.backstack
    private val top get() = backstack.top<Any>()

    @Before
    fun setUp() {
        Firebase.auth.signOut()
        // With the version node cleared, the splash screen finds no update unless a test writes
        // one.
        version(null)
        // dev-1 becomes this device's id, which the register and login tests expect in the stored
        // records.
        device("dev-1")
        // Each service is registered under its class name, the same name the lookup extension
        // uses.
        AuthTestActivity.globals = GlobalServices.builder()
            .addService(DeviceHelper::class.java.name, DeviceHelper(app))
            .addService(AuthRepo::class.java.name, authRepo)
            .addService(ToastHelper::class.java.name, ToastHelper())
            .addService(SchoolRepo::class.java.name, SchoolRepo())
            .addService(PrefsRepo::class.java.name, prefs)
            .addService(DownloadHandler::class.java.name, DownloadHandler(app))
            .build()
        activity = Robolectric.buildActivity(AuthTestActivity::class.java).setup().get()
    }

    /**
     * A null code deletes the node; any other code writes an update record with that versionCode.
     */
    private fun version(code: Int?) = Firebase.database.getReference("Versions/android")
        .setValue(code?.let { mapOf("versionCode" to it, "title" to "New", "buttonText" to "Update", "updateUrl" to "https://example.test/app") })

    private fun device(id: String) = Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)

    /**
     * Polls up to 300 times with 10 ms sleeps, about 3 seconds in total. Each pass runs the queued
     * main-looper work before checking done. If done never turns true, the test fails with the
     * given label.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("Timed out waiting for $what")
    }

    /**
     * Replaces the whole history with this one key and returns it, so a call can chain straight
     * into looking up that screen's view model.
     */
    private inline fun <reified K : Any> open(key: K): K = key.also { backstack.setHistory(History.of(it), StateChange.REPLACE) }

    @Test
    fun splashShowsUpdateAboveVersion25ElseGoesToDeciderOrOnboarding() {
        version(26)
        open(SplashScreen())
        // With code 26 the splash screen publishes update info and stays on top instead of
        // navigating.
        waitFor("update info") { backstack.lookup<SplashViewModel>().updateInfoState.value != null }
        assertEquals("https://example.test/app", backstack.lookup<SplashViewModel>().updateInfoState.value!!.updateUrl)
        assertTrue(top is SplashScreen)

        version(25)
        open(SplashScreen())
        // With code 25 and nobody signed in, splash moves on to onboarding.
        waitFor("onboarding") { top is OnboardingScreen }

        // The sign-in is not awaited here; waitFor below polls until the decider appears.
        Firebase.auth.signInWithEmailAndPassword("same@test.dev", "secret1")
        open(SplashScreen())
        waitFor("decider") { top is DeciderScreen }
    }

    @Test
    fun newUserPicksVisibleSchoolRegistersWaitsForApprovalThenGoesHome() {
        backstack.goTo(RegisterScreen())
        val model = backstack.lookup<RegisterViewModel>()
        waitFor("schools") { model.schoolsLiveData.value!!.isNotEmpty() }
        // Only the visible schools are offered, in this order.
        assertEquals(listOf("North High", "East High"), model.schoolsLiveData.value!!.map { it.name })
        model.name.value = "Rita"
        model.email.value = "rita@test.dev"
        model.phoneNumber.value = "0123"
        model.universityId.value = "U-1"
        model.password.value = "secret1"
        model.register()
        // Every field is filled, so the missing school is the only error.
        assertEquals(listOf("Please select a school"), model.errorsList.value)

        model.errorsList.value = emptyList()
        model.schoolDialogOpen.value = true
        model.onSchoolSelected(model.schoolsLiveData.value!![1])
        assertEquals(false, model.schoolDialogOpen.value)
        model.register()
        waitFor("decider") { top is DeciderScreen }

        val uid = Firebase.auth.currentUser!!.uid
        // The record is read from s3, the school at index 1 of the list. The new user starts
        // unapproved and bound to dev-1.
        val user = runBlocking { authRepo.getUserInfo(uid, "s3") }.data()!!
        assertEquals(listOf("Rita", "U-1", "dev-1", false), listOf(user.name, user.universityID, user.deviceId, user.approved))
        val decider = backstack.lookup<DeciderViewModel>()
        // Derived LiveData only update while observed, so these observers keep both values current
        // for the check.
        decider.pending.observeForever {}
        decider.loading.observeForever {}
        waitFor("waiting state") { decider.loading.value == false && decider.pending.value == true }

        // Approving the user in the database is enough for the decider to move on to the home
        // screen, matched here by class name.
        Firebase.database.getReference("SchoolsData/s3/Users/$uid/approved").setValue(true)
        waitFor("home") { top.javaClass.name == "unnamed.HomeScreen" }
    }

    @Test
    fun userLogsInOnOneDeviceOnlyResetsAndChangesPassword() {
        runBlocking { authRepo.signUp("Lea", "lea@test.dev", "1", "U-2", "secret1", "dev-1", DeviceInfo(), "s1") }
        Firebase.auth.signOut()
        backstack.goTo(LoginScreen())
        val login = backstack.lookup<LoginViewModel>()
        login.email.value = "lea@test.dev"
        login.password.value = "secret1"
        login.submit()
        waitFor("decider") { top is DeciderScreen }
        assertTrue("Login successful" in activity.toasts)

        Firebase.auth.signOut()
        // On dev-2 the same credentials are refused, because the account was created on dev-1.
        device("dev-2")
        val second = open(LoginScreen()).let { backstack.lookup<LoginViewModel>() }
        second.email.value = "lea@test.dev"
        second.password.value = "secret1"
        second.submit()
        waitFor("refusal") { second.errorsList.value!!.isNotEmpty() }
        assertEquals(listOf("You are already logged in from another device"), second.errorsList.value)

        backstack.goTo(ForgotPasswordScreen())
        // Sending the reset email navigates back to the login screen.
        backstack.lookup<ForgotPasswordViewModel>().apply { emailLiveData.value = "lea@test.dev" }.sendEmail()
        waitFor("back to login") { top is LoginScreen }
        assertEquals("lea@test.dev", Firebase.auth.passwordResetEmails.last())

        Firebase.auth.signInWithEmailAndPassword("lea@test.dev", "secret1")
        backstack.goTo(ChangePasswordScreen())
        val change = backstack.lookup<ChangePasswordViewModel>()
        change.onOldPasswordChanged("secret1")
        change.onNewPasswordChanged("secret2")
        change.onSubmit()
        // After the change, only the new password logs in on dev-1.
        waitFor("back to login") { top is LoginScreen }
        assertTrue(runBlocking { authRepo.login("lea@test.dev", "secret1", "dev-1", DeviceInfo()) }.let { !it.isSuccessful })
        assertTrue(runBlocking { authRepo.login("lea@test.dev", "secret2", "dev-1", DeviceInfo()) }.isSuccessful)
    }

    @Test
    fun emptyMalformedAndShortInputsShowTheirMessages() {
        val login = open(LoginScreen()).let { backstack.lookup<LoginViewModel>() }
        // Sets both fields, submits and returns the resulting errors, so each case fits on one
        // line.
        fun login(email: String, password: String): List<String>? {
            login.email.value = email
            login.password.value = password
            login.submit()
            return login.errorsList.value
        }
        assertEquals(listOf("Email and password are required"), login("", "secret1"))
        // Both problems are reported together: there is no @ in the email, and 5 characters is one
        // short of 6.
        assertEquals(listOf("Email is not valid", "Password must be at least 6 characters"), login("nope", "12345"))

        val register = open(RegisterScreen()).let { backstack.lookup<RegisterViewModel>() }
        register.register()
        // With every field empty, only this message appears, not the email or password ones.
        assertEquals(listOf("Please fill all fields"), register.errorsList.value)
        listOf(register.name, register.phoneNumber, register.universityId).forEach { it.value = "x" }
        // The value "a@b" contains an @ but is still rejected as not valid.
        register.email.value = "a@b"
        register.password.value = "12345"
        register.register()
        assertEquals(listOf("Email is not valid", "Password must be at least 6 characters"), register.errorsList.value)

        val forgot = open(ForgotPasswordScreen()).let { backstack.lookup<ForgotPasswordViewModel>() }
        forgot.sendEmail()
        assertEquals(listOf("Email cannot be empty"), forgot.errorsList.value)
        forgot.emailLiveData.value = "nope"
        forgot.sendEmail()
        assertEquals(listOf("Invalid Email Format"), forgot.errorsList.value)

        val change = open(ChangePasswordScreen()).let { backstack.lookup<ChangePasswordViewModel>() }
        change.onNewPasswordChanged("12345")
        change.onSubmit()
        // An empty old password gets the length message rather than a separate required one, and
        // both fields are reported together.
        assertEquals(listOf("Old password must be at least 6 characters long", "New password must be at least 6 characters long"), change.errorsList.value)
    }
}
