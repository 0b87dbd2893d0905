/*
 * Navigation key for the splash step: it builds the splash fragment, registers a view model bound
 * to the shared backstack, and saves itself to a parcel as a single int marker.
 */
package com.app.microtutorials.ui.screens.auth.splash

import android.os.Parcel
import android.os.Parcelable

import com.app.microtutorials.core.FragmentKey
import com.zhuinden.simplestack.ServiceBinder
import com.zhuinden.simplestackextensions.fragments.KeyedFragment

class SplashScreen : FragmentKey() {

    companion object CREATOR : Parcelable.Creator<SplashScreen> {
        override fun createFromParcel(parcel: Parcel): SplashScreen {
            // The int is read back so the parcel position matches the one int written in
            // writeToParcel.
            parcel.readInt()
            return SplashScreen()
        }

        override fun newArray(size: Int): Array<SplashScreen?> {
            return arrayOfNulls(size)
        }
    }

    override fun instantiateFragment(): KeyedFragment {
        return SplashFragment()
    }

    override fun bindServices(serviceBinder: ServiceBinder) {
        // The view model gets the backstack so that it can later replace this splash screen.
        val viewModel = SplashViewModel(serviceBinder.backstack)
        // Registered under the class name, so lookups by that name return this instance.
        serviceBinder.addService(SplashViewModel::class.java.name, viewModel)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

}
