// Stand-in for simple-stack's SimpleStateChanger: passes each state change to a handler.
package com.zhuinden.simplestack

class SimpleStateChanger(private val navigationHandler: NavigationHandler) {

    fun interface NavigationHandler {
        fun onNavigationEvent(stateChange: StateChange)
    }

    internal fun handleStateChange(stateChange: StateChange) = navigationHandler.onNavigationEvent(stateChange)
}
