// Stands in for firebase-auth (Firebase's sign-in service, not served here): email and password
// accounts kept in memory, the signed-in user and auth-state listeners. Password reset mails are
// only recorded. Starting accounts can come from the JSON file that the system property
// "firebase.stub.data" names: its "accounts" list of {uid, email, password, displayName}.
package com.google.firebase.auth

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.database.seedData
import java.util.UUID

class FirebaseAuth private constructor() {
    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val accounts = (seedData("accounts") as? List<Map<String, String?>>).orEmpty().associateTo(mutableMapOf()) {
        it["email"]!!.lowercase() to FirebaseUser(it["uid"]!!, it["email"], it["password"]!!, it["displayName"])
    }
    private val listeners = mutableListOf<AuthStateListener>()

    /** Addresses a password reset mail was asked for, in order. */
    val passwordResetEmails = mutableListOf<String>()

    var currentUser: FirebaseUser? = null
        private set(user) {
            field = user
            listeners.toList().forEach { notify(it) }
        }

    @Synchronized fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (accounts.containsKey(email.lowercase())) return failure("The email address is already in use by another account.")
        val user = FirebaseUser(UUID.randomUUID().toString().replace("-", "").take(28), email, password, null)
        accounts[email.lowercase()] = user
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    @Synchronized fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val user = accounts[email.lowercase()] ?: return failure("There is no user record corresponding to this identifier.")
        if (user.password != password) return failure("The password is invalid or the user does not have a password.")
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    fun signOut() {
        currentUser = null
    }

    fun sendPasswordResetEmail(email: String): Task<Void> {
        if (!accounts.containsKey(email.lowercase())) return failure("There is no user record corresponding to this identifier.")
        passwordResetEmails += email
        return Tasks.forResult(null)
    }

    /** Like the real client, a new listener is told the current state at once, on the main thread. */
    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        notify(listener)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners -= listener
    }

    private fun notify(listener: AuthStateListener) {
        Handler(Looper.getMainLooper()).post { if (listener in listeners) listener.onAuthStateChanged(this) }
    }

    companion object {
        private val single by lazy { FirebaseAuth() }

        @JvmStatic fun getInstance() = single
    }
}

internal fun <T> failure(message: String): Task<T> = Tasks.forException(FirebaseException(message))

class FirebaseUser internal constructor(val uid: String, val email: String?, internal var password: String, displayName: String?) {
    var displayName: String? = displayName
        private set

    fun updateProfile(request: UserProfileChangeRequest): Task<Void> {
        request.displayName?.let { displayName = it }
        return Tasks.forResult(null)
    }

    fun reauthenticate(credential: AuthCredential): Task<Void> =
        if (credential.email.equals(email, true) && credential.password == password) Tasks.forResult(null)
        else failure("The password is invalid or the user does not have a password.")

    fun updatePassword(password: String): Task<Void> {
        this.password = password
        return Tasks.forResult(null)
    }
}

class AuthResult internal constructor(val user: FirebaseUser?)

class AuthCredential internal constructor(internal val email: String, internal val password: String)

object EmailAuthProvider {
    @JvmStatic fun getCredential(email: String, password: String) = AuthCredential(email, password)
}

/** Only the display name is kept; no photo is stored. */
class UserProfileChangeRequest private constructor(internal val displayName: String?) {
    class Builder {
        private var displayName: String? = null

        fun setDisplayName(name: String?) = apply { displayName = name }

        fun setPhotoUri(uri: Uri?) = this

        fun build() = UserProfileChangeRequest(displayName)
    }
}
