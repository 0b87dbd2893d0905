// Stand-in for the event-emitter library's EventSource: the side of an emitter that is observed.
package com.zhuinden.eventemitter

interface EventSource<T> {
    /** Starts delivering events to the observer; the returned function stops it. */
    fun startListening(observer: (T) -> Unit): () -> Unit
}
