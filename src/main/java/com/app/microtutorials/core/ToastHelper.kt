package com.app.microtutorials.core

import com.zhuinden.eventemitter.EventEmitter
import com.zhuinden.eventemitter.EventSource

/**
 * Toast helper that emits toast events with EventEmitter
 */
class ToastHelper {

    // Instance of EventEmitter
    private val emitter = EventEmitter<ToastEvent>()

    // Events source
    val events: EventSource<ToastEvent> get() = emitter

    // Emits the events
    fun emit(msg: String, long: Boolean = false) {
        // Wraps the message and flag in one ToastEvent; long stays false unless the caller passes
        // true.
        emitter.emit(
            ToastEvent(
                msg,
                long
            )
        )
    }

}
