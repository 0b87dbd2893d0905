// Stand-in for the live-event library's LiveEvent: observes an EventSource while the lifecycle
// owner is started.
package com.zhuinden.liveevent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zhuinden.eventemitter.EventSource

class LiveEvent<T>(
    private val eventSource: EventSource<T>,
    lifecycleOwner: LifecycleOwner,
    private val observer: (T) -> Unit
) : LifecycleEventObserver {
    private var stopListening: (() -> Unit)? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> stopListening = eventSource.startListening(observer)
            Lifecycle.Event.ON_STOP -> {
                stopListening?.invoke()
                stopListening = null
            }
            Lifecycle.Event.ON_DESTROY -> source.lifecycle.removeObserver(this)
            else -> {}
        }
    }
}
