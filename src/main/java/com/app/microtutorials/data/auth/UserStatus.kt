package com.app.microtutorials.data.auth

/**
 * The possible status of user profile.
 */
enum class UserStatus {

    /**
     * A profile is either approved or pending; no other state exists.
     */
    APPROVED,
    PENDING,

}
