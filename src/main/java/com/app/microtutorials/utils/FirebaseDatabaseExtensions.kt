/*
 * Turns Firebase Realtime Database listeners into coroutine and LiveData results. The suspend
 * functions register a single-value listener and resume once with success or failure. The LiveData
 * version keeps a value listener attached while it is observed, posting Loading first and then
 * each snapshot or the cancellation error.
 */
package com.app.microtutorials.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.app.microtutorials.core.Resource
import com.app.microtutorials.core.ResourceLoading
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber

/**
 * To use this method you must write this with suspending function
 * Returns [DataSnapshot] from DatabaseReference
 */
suspend fun DatabaseReference.getSnapshot(): Resource<DataSnapshot> {
    // A single-value listener fires either onDataChange or onCancelled, so the continuation is
    // resumed exactly once.
    return suspendCoroutine { continuation ->
        addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                continuation.resume(Resource.Success(snapshot))
            }

            override fun onCancelled(error: DatabaseError) {
                // A cancelled read becomes a Failure carrying the message and the exception,
                // instead of throwing into the caller.
                continuation.resume(Resource.Failure(error.message, error.toException()))
            }

        })
    }
}

/**
 * Returns [LiveData] to observe [DataSnapshot] with loading
 */
fun observeSnapshotWithLoading(databaseReference: DatabaseReference): LiveData<ResourceLoading<DataSnapshot>> {
    return object : MutableLiveData<ResourceLoading<DataSnapshot>>() {
        /**
         * Tracks the reference currently listened to, so onActive and onInactive remove the same
         * listener.
         */
        private var query: Query? = null

        private val listener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                postValue(ResourceLoading.Success(dataSnapshot))
            }

            override fun onCancelled(dataError: DatabaseError) {
                postValue(ResourceLoading.Failure(dataError.message, dataError.toException()))
            }
        }

        override fun onActive() {
            // Each activation shows Loading to observers before the first snapshot arrives, and
            // postValue lets values be set from any thread.
            postValue(ResourceLoading.Loading)
            // Removing any earlier registration first keeps at most one listener attached across
            // repeated activations.
            query?.removeEventListener(listener)
            query = databaseReference
            databaseReference.addValueEventListener(listener)

        }

        override fun onInactive() {
            query?.removeEventListener(listener)
            query = null
        }


    }
}

/**
 * Reified T lets the GenericTypeIndicator capture the full generic type, such as a List of a model
 * class, for deserialization.
 */
suspend inline fun <reified T> Query.getAndAwaitObject(): FirebaseDataResult<out T?> {
    return suspendCoroutine { continuation ->
        addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                Timber.e("onDataChange: Data ${snapshot.value}")

                // A missing node is reported as Success with null data, not as an error.
                if (snapshot.exists()) {
                    try {
                        val type = object : GenericTypeIndicator<T>() {}
                        val data = snapshot.getValue(type)
                        continuation.resume(FirebaseDataResult.Success(data))
                    } catch (e: DatabaseException) {
                        Timber.e(e, "awaitSingleValueEventList(): ")
                        continuation.resume(FirebaseDataResult.Error(e))
                    }
                } else
                    continuation.resume(FirebaseDataResult.Success(null))
            }

            override fun onCancelled(error: DatabaseError) {
                Timber.e(error.toException(), "awaitSingleValueEventList(): ")
                continuation.resume(FirebaseDataResult.Error(error.toException()))
            }
        })
    }
}
