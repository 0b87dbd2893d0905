/*
 * Checks in one Robolectric test that MainViewModel's userStatusLiveData follows a user's Firebase
 * record. The test sets ANDROID_ID to the device id stored in the record and saves the school id
 * before building the view model. It then flips approval, changes the device id, deletes the
 * record and signs out. It expects Unapproved, Approved, AccountIDMismatch, Deleted and Unknown in
 * turn.
 */
package com.app.microtutorials

import android.content.Context
import android.provider.Settings
import com.app.microtutorials.MainViewModel.AccountStatus
import com.app.microtutorials.data.auth.AuthRepo
import com.app.microtutorials.data.prefs.PrefsRepo
import com.app.microtutorials.utils.DeviceHelper
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    @Test
    fun accountWatchTellsApprovalDeletionAndAnotherDevice() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "dev-W")
        val prefs = PrefsRepo(app.getSharedPreferences("watch", Context.MODE_PRIVATE))
        // Task.result throws unless the task has already completed, so account creation must
        // finish before this line returns.
        val uid = Firebase.auth.createUserWithEmailAndPassword("watch@test.dev", "secret1").result.user!!.uid
        val record = Firebase.database.getReference("SchoolsData/s1/Users/$uid")
        record.setValue(mapOf("uid" to uid, "deviceId" to "dev-W", "approved" to false))
        prefs.saveSchoolID("s1")

        val statuses = mutableListOf<AccountStatus>()
        MainViewModel(AuthRepo(prefs), prefs, DeviceHelper(app)).userStatusLiveData.observeForever { statuses += it }
        // Idles the main looper so that posted updates reach the observer, then returns the latest
        // status. last() throws if no status has arrived yet.
        fun status(): AccountStatus { shadowOf(Looper.getMainLooper()).idle(); return statuses.last() }

        assertEquals(AccountStatus.Unapproved, status())
        record.child("approved").setValue(true)
        assertEquals(AccountStatus.Approved, status())
        record.child("deviceId").setValue("dev-Other")
        assertEquals(AccountStatus.AccountIDMismatch, status())
        // Writing null removes the whole record at this path.
        record.setValue(null)
        assertEquals(AccountStatus.Deleted, status())
        Firebase.auth.signOut()
        assertEquals(AccountStatus.Unknown, status())
    }
}
