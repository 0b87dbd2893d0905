// Stand-in for simple-stack-extensions' services-ktx: services named by their class.
package com.zhuinden.simplestackextensions.servicesktx

import com.zhuinden.simplestack.Backstack
import com.zhuinden.simplestack.ServiceBinder

inline fun <reified T : Any> Backstack.lookup(): T = lookupService(T::class.java.name)

inline fun <reified T : Any> ServiceBinder.lookup(): T = lookupService(T::class.java.name)

/**
 * The tag is always the class name in this stub, while the library's add also takes an optional
 * tag.
 */
inline fun <reified T : Any> ServiceBinder.add(service: T) = addService(T::class.java.name, service)
