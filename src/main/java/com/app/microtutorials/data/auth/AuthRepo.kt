/*
 * Signs users up and in with Firebase Authentication, keeping each user's profile in the Realtime
 * Database under the school they belong to. Sign-up creates the account, writes the record at
 * SchoolsData/<schoolId>/Users/<uid>, maps the uid to its school in UserSchools, sets the display
 * name and stores the messaging token. Login works the other way: it reads the school from
 * UserSchools, loads the user record and allows only one registered device id, signing out
 * whenever a check fails. Both paths save the school id to PrefsRepo. Most operations return
 * Resource Success or Failure, and only FirebaseException is caught.
 */
package com.app.microtutorials.data.auth

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import com.app.microtutorials.core.Resource
import com.app.microtutorials.core.ResourceLoading
import com.app.microtutorials.data.Constants
import com.app.microtutorials.data.models.UserInfo
import com.app.microtutorials.data.prefs.PrefsRepo
import com.app.microtutorials.data.schools.School
import com.app.microtutorials.utils.DeviceInfo
import com.app.microtutorials.utils.getSnapshot
import com.app.microtutorials.utils.observeSnapshotWithLoading
import com.google.firebase.FirebaseException
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging

import kotlinx.coroutines.tasks.await

import timber.log.Timber

class AuthRepo(private val prefsRepo: PrefsRepo) {
    private val auth: FirebaseAuth = Firebase.auth
    /**
     * Maps each uid to its school id; getSchool reads this at login to find which school's Users
     * node to query. Unlike the other two references, it sits under Constants.BASE_NODE rather
     * than the database root.
     */
    private val userSchoolsRef: DatabaseReference = Constants.BASE_NODE.child("UserSchools")
    private val tokensRef: DatabaseReference = Firebase.database.getReference("Tokens")
    /**
     * Builds a new reference on each call, e.g. schoolId "s1" gives SchoolsData/s1/Users.
     */
    private fun usersRef(schoolId: String) = Firebase.database.getReference("SchoolsData/$schoolId/Users")


    suspend fun signUp(
        name: String,
        email: String,
        phoneNumber: String,
        universityID: String,
        password: String,
        deviceId: String,
        deviceInfo: DeviceInfo,
        schoolId: String
    ): Resource<FirebaseUser> {
        return try {
            // await suspends until the task completes and throws its exception on failure, which
            // the catch below turns into Resource.Failure.
            val result = auth.createUserWithEmailAndPassword(email, password).await()
            val user = result.user!!
            // The database record is written before the profile and token updates, and this call
            // also stores the school id in PrefsRepo.
            addDataToDatabase(
                user,
                email,
                name,
                phoneNumber,
                universityID,
                deviceId,
                deviceInfo,
                schoolId
            )
            updateProfile(user = user, name = name)
            // updateFCMToken catches and logs its own errors, so a token failure does not fail
            // sign-up.
            updateFCMToken()
            Resource.Success(user)
        } catch (e: FirebaseException) {
            Resource.Failure(e.message ?: "Something Went Wrong", e)
        }
    }

    suspend fun updateFCMToken() {
        // Get FCM instance and token
        try {
            // Any Exception here, not just FirebaseException, is logged and never reaches the
            // caller.
            val token = FirebaseMessaging.getInstance().token.await()
            // Get current user
            val currentUser = auth.currentUser

            // Make sure user is not null before updating token
            currentUser?.let { user ->
                // Update the FCM token in Firebase Realtime Database
                token?.let { tokensRef.child(user.uid).setValue(it) }
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to update FCM token")
        }
    }

    private suspend fun addDataToDatabase(
        user: FirebaseUser,
        email: String,
        name: String,
        phoneNumber: String,
        universityID: String,
        deviceId: String,
        deviceInfo: DeviceInfo,
        schoolId: String
    ) {
        // createdAt is ServerValue.TIMESTAMP, so the database server fills in the time. deviceInfo
        // is handed to Firebase as an object for it to serialize.
        val userInfo = mapOf(
            "email" to email,
            "uid" to user.uid,
            "name" to name,
            "phoneNumber" to phoneNumber,
            "universityID" to universityID,
            "createdAt" to ServerValue.TIMESTAMP,
            "device" to "ANDROID",
            "deviceId" to deviceId,
            "deviceInfo" to deviceInfo,
            "schoolId" to schoolId
        )
        // The id is saved locally before the database writes, so it stays saved even if those
        // writes throw.
        prefsRepo.saveSchoolID(schoolId)
        // updateChildren merges these keys into the node and leaves any other existing fields in
        // place.
        usersRef(schoolId).child(user.uid).updateChildren(userInfo).await()
        userSchoolsRef.child(user.uid).setValue(schoolId).await()
    }

    suspend fun updateProfile(
        user: FirebaseUser, name: String? = null, photoUri: Uri? = null
    ): Resource<FirebaseUser> {
        return try {
            val profileUpdates = UserProfileChangeRequest.Builder().run {
                // An empty or null name is skipped, and so is a null photoUri, so the current
                // display name or photo is kept. If both are skipped, the request changes nothing.
                name?.takeIf { it.isNotEmpty() }?.let {
                    setDisplayName(it)
                }
                photoUri?.let {
                    setPhotoUri(it)
                }
                build()
            }
            user.updateProfile(profileUpdates).await()
            Resource.Success(user)
        } catch (e: FirebaseException) {
            Resource.Failure(e.message ?: "Something Went Wrong", e)
        }
    }

    suspend fun login(
        email: String,
        password: String,
        uniqueDeviceId: String,
        deviceInfo: DeviceInfo
    ): Resource<FirebaseUser> {
        return try {
            val userCredential = auth.signInWithEmailAndPassword(email, password).await()
            val user = userCredential.user!!
            val uid = user.uid

            // Get school ID first
            val school = getSchool(uid) ?: return Resource.Failure("Couldn't log in", Exception("Couldn't log in")).also { auth.signOut() }

            getUserInfo(uid, school.id).let {
                when (it) {
                    is Resource.Failure -> {
                        auth.signOut()
                        return it
                    }

                    is Resource.Success -> {
                        // Device binding works in three cases. A stored id equal to uniqueDeviceId
                        // refreshes the token. A different id signs out and fails, e.g. stored "A"
                        // with request "B". A null stored id means first login, so this device is
                        // recorded and the token is not refreshed.
                        it.data.deviceId?.let {
                            if (it == uniqueDeviceId) {
                                updateFCMToken()
                            } else {
                                auth.signOut()
                                return Resource.Failure("You are already logged in from another device", Exception("Already Signed in on another device"))
                            }
                        } ?: updateDeviceId(uid, uniqueDeviceId, deviceInfo, school.id)
                    }
                }
            }

            // This is reached only when the school and user record checks passed.
            prefsRepo.saveSchoolID(school.id)
            Resource.Success(user)
        } catch (e: FirebaseException) {
            Resource.Failure(e.message ?: "Something Went Wrong", e)
        }
    }

    private suspend fun getSchool(uid: String): School? {
        return userSchoolsRef.child(uid).getSnapshot().let {
            if (it.isSuccessful) {
                // Only a String value counts as a school id. Any other type, an absent node or a
                // failed read all yield null, and login then fails.
                val id = it.data()!!.value as? String
                if (id != null) {
                    School(id)
                } else {
                    null
                }
            } else {
                null
            }
        }
    }

    private suspend fun updateDeviceId(
        uid: String,
        uniqueDeviceId: String,
        deviceInfo: DeviceInfo,
        schoolId: String
    ) {
        // Only the three device fields are overwritten, and the rest of the user record is left
        // unchanged.
        usersRef(schoolId).child(uid).updateChildren(
            mapOf(
                "deviceId" to uniqueDeviceId,
                "deviceInfo" to deviceInfo,
                "device" to "ANDROID"
            )
        ).await()
    }

    suspend fun getUserInfo(uid: String, schoolId: String): Resource<UserInfo> {
        return try {
            when (val snapshot = usersRef(schoolId).child(uid).getSnapshot()) {
                is Resource.Failure -> snapshot
                is Resource.Success -> {
                    if (snapshot.data.exists()) {
                        // The exists() check separates a missing record ("User Not Found") from a
                        // read failure, which is passed through unchanged.
                        Resource.Success(snapshot.data.getValue(UserInfo::class.java)!!)
                    } else {
                        Resource.Failure("User Not Found", Exception("User Not Found"))
                    }
                }
            }
        } catch (e: FirebaseException) {
            Resource.Failure(e.message ?: "Something Went Wrong", e)
        }
    }

    /**
     * Loading, failure and a missing record all become null, so observers cannot tell them apart.
     */
    fun watchUserInfo(uid: String, schoolId: String): LiveData<UserInfo?> =
        observeSnapshotWithLoading(usersRef(schoolId).child(uid)).map {
            if (it is ResourceLoading.Success && it.data.exists()) {
                it.data.getValue(UserInfo::class.java)
            } else {
                null
            }
        }

    /**
     * Exposes the raw snapshot stream for callers that need to see the loading and failure states.
     */
    fun observeUserInfo(currentUserUid: String, schoolId: String): LiveData<ResourceLoading<DataSnapshot>> {
        return observeSnapshotWithLoading(usersRef(schoolId).child(currentUserUid))
    }

    suspend fun changePassword(oldPassword: String, newPassword: String): Resource<String> {
        return try {
            val firebaseUser = auth.currentUser!!
            val email = auth.currentUser!!.email!!
            val credential = EmailAuthProvider.getCredential(email, oldPassword)
            // Reauthenticating with the old password checks it and gives the recent sign-in that
            // Firebase requires before updatePassword. If the old password is wrong, the exception
            // skips the update.
            firebaseUser.reauthenticate(credential).await()
            auth.currentUser!!.updatePassword(newPassword).await()
            // On success the payload is an empty string, since there is no result value to return.
            Resource.Success("")
        } catch (e: FirebaseException) {
            Resource.Failure(e.message ?: "Something Went Wrong", e)
        }
    }
}
