// Stand-in for simple-stack's Backstack: keeps the history, binds each key's scoped services while
// the key is in it, and hands every change to the attached state changer.
package com.zhuinden.simplestack

import android.os.Bundle
import android.os.Parcelable
import com.zhuinden.statebundle.StateBundle

/** A key whose services live in the scope named by its tag. */
interface ScopeKey {
    fun getScopeTag(): String
}

class Backstack internal constructor(
    private val globalServices: GlobalServices?,
    private val scopedServices: ScopedServices?,
    initialKeys: List<Any>,
    savedState: Bundle?
) {
    private var history: List<Any> = emptyList()
    private var direction = StateChange.REPLACE
    private val scopes = LinkedHashMap<String, ServiceBinder>()
    private var restoredStates: Map<Any, Bundle> = emptyMap()
    private var delivering = false

    /** The history as the state changer last saw it. */
    internal var delivered: List<Any> = emptyList()

    /** Changes made while no state changer is attached reach the next one. */
    internal var stateChanger: SimpleStateChanger? = null
        set(value) {
            field = value
            deliver()
        }

    init {
        @Suppress("DEPRECATION") val keys = savedState?.getParcelableArrayList<Parcelable>(HISTORY)
        @Suppress("DEPRECATION") val states = savedState?.getParcelableArrayList<Bundle>(STATES)
        if (keys != null && states != null) restoredStates = keys.zip(states).toMap()
        setHistory(keys ?: initialKeys, StateChange.REPLACE)
        restoredStates = emptyMap()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> top(): T = history.last() as T

    /** Pushes the key; a key already in the history is gone back to instead. */
    fun goTo(key: Any) {
        val index = history.indexOf(key)
        if (index < 0) setHistory(history + key, StateChange.FORWARD)
        else setHistory(history.subList(0, index + 1), StateChange.BACKWARD)
    }

    /** Returns false at the root, where there is nothing to go back to. */
    fun goBack(): Boolean {
        if (history.size <= 1) return false
        setHistory(history.dropLast(1), StateChange.BACKWARD)
        return true
    }

    fun replaceTop(key: Any, direction: Int) = setHistory(history.dropLast(1) + key, direction)

    fun setHistory(newHistory: List<Any>, direction: Int) {
        history = newHistory.toList()
        this.direction = direction
        val tags = history.mapNotNull { (it as? ScopeKey)?.getScopeTag() }
        scopes.keys.filter { it !in tags }.reversed().forEach { tag ->
            scopes.remove(tag)!!.registered().reversed().forEach { it.onServiceUnregistered() }
        }
        history.forEachIndexed { index, key ->
            val tag = (key as? ScopeKey)?.getScopeTag()
            if (tag != null && tag !in scopes) {
                val binder = ServiceBinder(this, key, history.subList(0, index))
                scopedServices?.bindServices(binder)
                scopes[tag] = binder
                restoredStates[key]?.let { state ->
                    binder.services.forEach { (name, service) ->
                        (service as? Bundleable)?.fromBundle(state.getBundle(name)?.let(::StateBundle))
                    }
                }
                binder.registered().forEach { it.onServiceRegistered() }
            }
        }
        deliver()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> lookupService(serviceTag: String): T = find(serviceTag, history) as T

    /** Searches the scopes of the keys from the last one down, then the global services. */
    internal fun find(serviceTag: String, keys: List<Any>): Any =
        keys.asReversed().firstNotNullOfOrNull { key ->
            (key as? ScopeKey)?.let { scopes[it.getScopeTag()]?.find(serviceTag) }
        } ?: globalServices?.services?.get(serviceTag)
        ?: throw IllegalStateException("No service found for $serviceTag")

    internal fun toBundle() = Bundle().apply {
        putParcelableArrayList(HISTORY, ArrayList(history.map { it as Parcelable }))
        putParcelableArrayList(STATES, ArrayList(history.map { key ->
            Bundle().also { state ->
                (key as? ScopeKey)?.let { scopes[it.getScopeTag()] }?.services?.forEach { (name, service) ->
                    if (service is Bundleable) state.putBundle(name, service.toBundle().bundle)
                }
            }
        }))
    }

    private fun deliver() {
        val changer = stateChanger ?: return
        if (delivering) return
        delivering = true
        try {
            while (delivered != history) {
                val stateChange = StateChange(delivered, history, direction)
                delivered = history
                changer.handleStateChange(stateChange)
            }
        } finally {
            delivering = false
        }
    }

    private companion object {
        const val HISTORY = "history"
        const val STATES = "states"
    }
}
