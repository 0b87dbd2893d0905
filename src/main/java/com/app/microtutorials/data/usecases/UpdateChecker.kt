/*
 * Reads the Versions/android node and returns it as UpdateInfo, or null when the node is missing
 * or the read fails. suspendCoroutine bridges the single-value listener, and each callback path
 * resumes the continuation once with a FirebaseDataResult. The when at the end unwraps that result
 * and logs both outcomes.
 */
package com.app.microtutorials.data.usecases

import com.app.microtutorials.utils.FirebaseDataResult
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object UpdateChecker {
    suspend fun execute(): UpdateInfo? {
        val dbRef = FirebaseDatabase.getInstance().getReference("Versions/android")

        // Reads the node once and suspends until the listener reports a result
        val result = suspendCoroutine<FirebaseDataResult<UpdateInfo?>> { continuation ->
            dbRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    Timber.e("onDataChange: Data ${snapshot.value}")
                    try {
                        if (snapshot.exists()) {
                            // A node whose shape doesn't fit UpdateInfo throws DatabaseException,
                            // which the catch below handles.
                            val value = snapshot.getValue(object : GenericTypeIndicator<UpdateInfo>() {})
                            continuation.resume(FirebaseDataResult.Success(value))
                        } else {
                            continuation.resume(FirebaseDataResult.Success(null))
                        }
                    } catch (e: DatabaseException) {
                        Timber.e(e, "awaitSingleValueEventList(): ")
                        // Resuming with an Error instead of rethrowing matters because an
                        // exception escaping the callback would leave the coroutine suspended
                        // forever.
                        continuation.resume(FirebaseDataResult.Error(e))
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    Timber.e(error.toException(), "awaitSingleValueEventList(): ")
                    // Cancellation, such as a denied read, also resumes so the caller never waits
                    // indefinitely.
                    continuation.resume(FirebaseDataResult.Error(error.toException()))
                }
            })
        }

        return when (result) {
            is FirebaseDataResult.Success -> {
                Timber.e("getUpdateInfo(): ${result.data}")
                result.data
            }
            is FirebaseDataResult.Error -> {
                Timber.e("getUpdateInfo(): ${result.throwable}")
                // Callers get null for both a failed read and a missing node, so they cannot tell
                // these cases apart.
                null
            }
        }
    }
}
