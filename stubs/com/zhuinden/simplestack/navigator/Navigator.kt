// Stand-in for simple-stack's Navigator: keeps one Backstack per activity across configuration
// changes and its state across saved instance state, and attaches the state changer while resumed.
package com.zhuinden.simplestack.navigator

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zhuinden.simplestack.Backstack
import com.zhuinden.simplestack.GlobalServices
import com.zhuinden.simplestack.ScopedServices
import com.zhuinden.simplestack.SimpleStateChanger
import com.zhuinden.simplestack.StateChange

object Navigator {
    private const val SAVED_STATE = "navigator"

    @JvmStatic
    fun configure() = Installer()

    /** Goes back one key; false when the history is at its root. */
    @JvmStatic
    fun onBackPressed(activity: ComponentActivity): Boolean = getBackstack(activity).goBack()

    @JvmStatic
    fun getBackstack(activity: ComponentActivity): Backstack =
        holder(activity).backstack ?: throw IllegalStateException("Navigator is not installed")

    private fun holder(activity: ComponentActivity) = ViewModelProvider(activity)[BackstackHolder::class.java]

    class Installer internal constructor() {
        private var stateChanger: SimpleStateChanger? = null
        private var globalServices: GlobalServices? = null
        private var scopedServices: ScopedServices? = null

        fun setStateChanger(stateChanger: SimpleStateChanger) = apply { this.stateChanger = stateChanger }

        fun setGlobalServices(globalServices: GlobalServices) = apply { this.globalServices = globalServices }

        fun setScopedServices(scopedServices: ScopedServices) = apply { this.scopedServices = scopedServices }

        /** The container is where the state changer shows the keys; initialKeys start a new history. */
        fun install(activity: ComponentActivity, container: ViewGroup, initialKeys: List<Any>): Backstack {
            val holder = holder(activity)
            val registry = activity.savedStateRegistry
            val backstack = holder.backstack ?: Backstack(
                globalServices, scopedServices, initialKeys, registry.consumeRestoredStateForKey(SAVED_STATE)
            ).also { holder.backstack = it }
            // This activity's state changer has shown nothing yet.
            backstack.delivered = emptyList()
            registry.registerSavedStateProvider(SAVED_STATE) { backstack.toBundle() }
            activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) backstack.stateChanger = stateChanger
                if (event == Lifecycle.Event.ON_PAUSE) backstack.stateChanger = null
            })
            return backstack
        }
    }

    /** Cleared when the activity finishes for good, which ends every scope. */
    class BackstackHolder : ViewModel() {
        internal var backstack: Backstack? = null

        override fun onCleared() {
            backstack?.setHistory(emptyList(), StateChange.REPLACE)
        }
    }
}
