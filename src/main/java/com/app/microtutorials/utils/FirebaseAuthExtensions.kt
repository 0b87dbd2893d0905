/*
 * Wraps FirebaseAuth auth-state callbacks as LiveData. Each returned object registers its listener
 * when it gains an active observer and removes it when the last observer leaves, so Firebase is
 * only listened to while observed. One emits the FirebaseAuth itself, and the other emits its
 * current user, which is null when signed out.
 */
package com.app.microtutorials.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

/**
 * Auth state changes LiveData
 */
fun FirebaseAuth.authStateChangeLiveData(): LiveData<FirebaseAuth> {
    return object : MutableLiveData<FirebaseAuth>() {
        private val authStateListener = FirebaseAuth.AuthStateListener {
            value = it
        }

        override fun onActive() {
            super.onActive()
            this@authStateChangeLiveData.addAuthStateListener(authStateListener)
        }

        override fun onInactive() {
            super.onInactive()
            // Called on the receiver FirebaseAuth, the same instance the listener was added to.
            removeAuthStateListener(authStateListener)
        }
    }
}

/**
 * User Changes LiveData
 */
fun FirebaseAuth.userChangeLiveData(): LiveData<FirebaseUser?> {
    return object : MutableLiveData<FirebaseUser?>() {
        private val authStateListener = FirebaseAuth.AuthStateListener {
            value = it.currentUser
        }

        override fun onActive() {
            super.onActive()
            this@userChangeLiveData.addAuthStateListener(authStateListener)
        }

        override fun onInactive() {
            super.onInactive()
            this@userChangeLiveData.removeAuthStateListener(authStateListener)
        }
    }
}
