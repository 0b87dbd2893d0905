package com.app.microtutorials.core

/**
 * Data class for ToastEvent
 */
data class ToastEvent(val message: String, val long: Boolean)
