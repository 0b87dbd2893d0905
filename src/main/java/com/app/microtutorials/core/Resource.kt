/*
 * Models an outcome as either Success holding data or Failure holding an error.
 */
package com.app.microtutorials.core

sealed class Resource<out T> {

    data class Success<out T>(
        val data: T,
    ) : Resource<T>()

    /**
     * Without an explicit exception, one is built from errorMessage.
     */
    data class Failure(
        val errorMessage: String,
        val exception: Exception = Exception(errorMessage)
    ) : Resource<Nothing>()

    fun data(): T? {
        return (this as? Success)?.data
    }

    val isSuccessful: Boolean
        get() = this is Success
}
