/*
 * MD5 hash of a string, used to build download file names.
 */
package com.app.microtutorials.core

import java.math.BigInteger
import java.security.MessageDigest

fun String.toMD5(): String {
    val bytes = MessageDigest.getInstance("MD5").digest(this.toByteArray())
    // BigInteger drops leading zero bytes, so the result is padded to keep every hash 32 hex
    // digits long.
    return BigInteger(1, bytes).toString(16).padStart(32, '0')
}
