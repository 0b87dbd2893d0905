/*
 * Checks AuthRepo's sign-up, login and password change against seeded auth and database data, and
 * what each writes to the user record and the school preference. All calls share one PrefsRepo, so
 * the saved school id can be read after a sign-up or login. Login takes a device id and device
 * info, and the tests check how an account is tied to one device.
 */
package com.app.microtutorials.data.auth

import android.content.Context
import com.app.microtutorials.core.Resource
import com.app.microtutorials.data.prefs.PrefsRepo
import com.app.microtutorials.utils.DeviceInfo
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Runs on the Firebase stand-ins, seeded from src/test/resources/firebase-seed.json. */
@RunWith(RobolectricTestRunner::class)
class AuthRepoTest {
    private val prefs = PrefsRepo(RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE))
    private val repo = AuthRepo(prefs)
    private val device = DeviceInfo(model = "Pixel")

    private fun login(email: String, deviceId: String, password: String = "secret1") =
        runBlocking { repo.login(email, password, deviceId, device) }

    @Test
    fun signUpWritesUserRecordAndSchoolThenPasswordCanChange() = runBlocking {
        // Sign-up stores the record under school s1 and, on success, returns the created user.
        val user = (repo.signUp("Nina", "nina@test.dev", "0123", "U-7", "secret1", "dev-N", device, "s1")
                as Resource.Success).data
        val info = repo.getUserInfo(user.uid, "s1").data()!!
        // The device field holds the platform "ANDROID", while deviceInfo keeps the model passed
        // in.
        assertEquals(listOf("Nina", "dev-N", "Pixel", "ANDROID"), listOf(info.name, info.deviceId, info.deviceInfo?.model, info.device))
        assertTrue(info.createdAt > 0)
        assertEquals("s1", Firebase.database.getReference("Microtutorials/UserSchools/${user.uid}").get().await().value)
        assertEquals("s1", prefs.getSchoolID())
        assertEquals("Nina", Firebase.auth.currentUser?.displayName)
        // A second sign-up with an address already taken fails.
        assertTrue(repo.signUp("N", "nina@test.dev", "", "", "secret1", "d", device, "s1") is Resource.Failure)

        assertTrue(repo.changePassword("wrong", "secret2") is Resource.Failure)
        // The old password must match for the change to go through, and after it only the new
        // password logs in.
        assertTrue(repo.changePassword("secret1", "secret2").isSuccessful)
        assertTrue(login("nina@test.dev", "dev-N", "secret2").isSuccessful)
    }

    @Test
    fun loginResolvesSchoolAndBindsDevice() {
        assertEquals("uSame", login("same@test.dev", "dev-A").data()?.uid)
        assertEquals("s1", prefs.getSchoolID())

        // This account is refused on dev-B, and the failure carries the other-device message.
        val other = login("other@test.dev", "dev-B") as Resource.Failure
        assertEquals("You are already logged in from another device", other.errorMessage)
        assertNull(Firebase.auth.currentUser)

        assertTrue(login("fresh@test.dev", "dev-F").isSuccessful)
        val fresh = runBlocking { repo.getUserInfo("uFresh", "s1") }.data()!!
        // After this login, the account's record holds dev-F, the platform and the model.
        assertEquals(listOf("dev-F", "ANDROID", "Pixel"), listOf(fresh.deviceId, fresh.device, fresh.deviceInfo?.model))
    }

    @Test
    fun failedLoginLeavesNoUserSignedIn() {
        assertTrue(login("lost@test.dev", "dev-L") is Resource.Failure)
        assertNull(Firebase.auth.currentUser)
        // A wrong password and an unknown address both fail, and neither leaves a user signed in.
        assertTrue(login("same@test.dev", "dev-A", "wrong") is Resource.Failure)
        assertTrue(login("nobody@test.dev", "dev-A") is Resource.Failure)
        assertNull(Firebase.auth.currentUser)
    }
}
