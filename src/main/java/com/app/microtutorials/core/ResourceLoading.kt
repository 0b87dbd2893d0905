/*
 * Adds a Loading state to the success-or-failure outcome, and Failure here requires an explicit
 * exception.
 */
package com.app.microtutorials.core

sealed class ResourceLoading<out T> {

    data class Success<out T>(
        val data: T,
    ) : ResourceLoading<T>()

    data class Failure(
        val errorMessage: String,
        val exception: Exception
    ) : ResourceLoading<Nothing>()

    object Loading : ResourceLoading<Nothing>()

    /**
     * Returns null for both Loading and Failure.
     */
    fun asData(): T? {
        return (this as? Success)?.data
    }
}
