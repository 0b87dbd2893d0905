/*
 * Holds device build details, with empty or zero defaults so it can be built without arguments.
 */
package com.app.microtutorials.utils

data class DeviceInfo(
    val device: String = "",
    val model: String = "",
    val manufacturer: String = "",
    val brand: String = "",
    val product: String = "",
    val version: String = "",
    val androidSdk: Int = 0
)
