// Stand-in for simple-stack's ServiceBinder: the services of one key's scope, handed to its
// bindServices.
package com.zhuinden.simplestack

class ServiceBinder internal constructor(
    val backstack: Backstack,
    internal val key: Any,
    private val parentKeys: List<Any>
) {
    internal val services = LinkedHashMap<String, Any>()
    private val aliases = HashMap<String, Any>()

    fun addService(serviceTag: String, service: Any) {
        services[serviceTag] = service
    }

    /** An alias is found by lookups but gets no callbacks or saved state of its own. */
    fun addAlias(alias: String, service: Any) {
        aliases[alias] = service
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getService(serviceTag: String): T =
        (services[serviceTag] ?: throw IllegalStateException("No service $serviceTag in this scope")) as T

    /** This scope first, then the scopes of the keys below it, then the global services. */
    @Suppress("UNCHECKED_CAST")
    fun <T> lookupService(serviceTag: String): T =
        (find(serviceTag) ?: backstack.find(serviceTag, parentKeys)) as T

    internal fun find(serviceTag: String): Any? = services[serviceTag] ?: aliases[serviceTag]

    internal fun registered() = services.values.filterIsInstance<ScopedServices.Registered>()
}
