// Stand-in for the event-emitter library's EventEmitter: one-off events for one observer at a
// time, kept until an observer listens.
package com.zhuinden.eventemitter

import android.os.Handler
import android.os.Looper

class EventEmitter<T> : EventSource<T> {
    private val pending = ArrayDeque<T>()
    private var observer: ((T) -> Unit)? = null

    /** Events from other threads are delivered on the main thread. */
    fun emit(event: T) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { emit(event) }
            return
        }
        val current = observer
        if (current != null) current(event) else pending.addLast(event)
    }

    override fun startListening(observer: (T) -> Unit): () -> Unit {
        this.observer = observer
        while (pending.isNotEmpty() && this.observer === observer) observer(pending.removeFirst())
        return { if (this.observer === observer) this.observer = null }
    }
}
