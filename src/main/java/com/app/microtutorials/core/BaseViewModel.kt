/*
 * Runs each view model's coroutines on the main thread and cancels them when Simple-Stack
 * unregisters the service. Because the scope uses a SupervisorJob, one failed child does not
 * cancel its siblings.
 */
package com.app.microtutorials.core

import com.zhuinden.simplestack.ScopedServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

open class BaseViewModel : ScopedServices.Registered {

    protected val viewModelScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onServiceRegistered() {}

    override fun onServiceUnregistered() {
        // This cancels only the children, not the SupervisorJob itself, so the scope can still
        // launch new coroutines afterwards.
        viewModelScope.coroutineContext.cancelChildren()
    }
}
