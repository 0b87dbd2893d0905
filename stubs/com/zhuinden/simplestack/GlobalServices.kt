// Stand-in for simple-stack's GlobalServices: services for the whole app, found by name.
package com.zhuinden.simplestack

class GlobalServices private constructor(internal val services: Map<String, Any>) {

    fun getService(serviceTag: String): Any =
        services[serviceTag] ?: throw IllegalStateException("No global service $serviceTag")

    class Builder internal constructor() {
        private val services = LinkedHashMap<String, Any>()

        fun addService(serviceTag: String, service: Any) = apply { services[serviceTag] = service }

        fun build() = GlobalServices(services)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
