// Stands in for firebase-appcheck (not served here). App Check attests the app to Firebase's
// servers, which this app can't reach, so installing a provider only keeps it.
package com.google.firebase.appcheck

interface AppCheckProviderFactory

class FirebaseAppCheck private constructor() {
    private var providerFactory: AppCheckProviderFactory? = null

    fun installAppCheckProviderFactory(factory: AppCheckProviderFactory) {
        providerFactory = factory
    }

    companion object {
        private val instance = FirebaseAppCheck()

        @JvmStatic fun getInstance() = instance
    }
}
