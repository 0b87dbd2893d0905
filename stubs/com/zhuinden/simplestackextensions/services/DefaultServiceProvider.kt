// Stand-in for simple-stack-extensions' DefaultServiceProvider: lets each key bind its own services.
package com.zhuinden.simplestackextensions.services

import com.zhuinden.simplestack.ScopeKey
import com.zhuinden.simplestack.ScopedServices
import com.zhuinden.simplestack.ServiceBinder

class DefaultServiceProvider : ScopedServices {

    override fun bindServices(serviceBinder: ServiceBinder) {
        (serviceBinder.key as? HasServices)?.bindServices(serviceBinder)
    }

    interface HasServices : ScopeKey {
        fun bindServices(serviceBinder: ServiceBinder)
    }
}
