// Stand-in for simple-stack's ScopedServices: binds a key's services when it enters the history.
package com.zhuinden.simplestack

interface ScopedServices {
    fun bindServices(serviceBinder: ServiceBinder)

    /** Told when its scope is created and when it is destroyed. */
    interface Registered {
        fun onServiceRegistered()
        fun onServiceUnregistered()
    }
}
