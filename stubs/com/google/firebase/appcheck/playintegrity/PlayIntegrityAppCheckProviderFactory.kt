// Stands in for firebase-appcheck-playintegrity (not served here): the Play Integrity provider
// factory, with nothing to attest against.
package com.google.firebase.appcheck.playintegrity

import com.google.firebase.appcheck.AppCheckProviderFactory

class PlayIntegrityAppCheckProviderFactory private constructor() : AppCheckProviderFactory {
    companion object {
        private val instance = PlayIntegrityAppCheckProviderFactory()

        @JvmStatic fun getInstance() = instance
    }
}
