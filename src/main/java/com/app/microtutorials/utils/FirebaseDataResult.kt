/*
 * Result of a Firebase read: nullable data on success, or the throwable that made it fail.
 */
package com.app.microtutorials.utils

sealed class FirebaseDataResult<out R> {
    data class Success<out T>(val data: T?) : FirebaseDataResult<T?>()
    data class Error(val throwable: Throwable) : FirebaseDataResult<Nothing>()
}
