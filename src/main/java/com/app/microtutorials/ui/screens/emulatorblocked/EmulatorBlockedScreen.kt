/*
 * Navigation key that shows the emulator-blocked fragment and binds no services. It holds no
 * state, so its parcel form is a single int marker.
 */
package com.app.microtutorials.ui.screens.emulatorblocked

import android.os.Parcel
import android.os.Parcelable

import com.app.microtutorials.core.FragmentKey
import com.zhuinden.simplestackextensions.fragments.KeyedFragment

class EmulatorBlockedScreen : FragmentKey() {

    companion object CREATOR : Parcelable.Creator<EmulatorBlockedScreen> {
        override fun createFromParcel(parcel: Parcel): EmulatorBlockedScreen {
            // The marker is read only to consume it; every restore returns a fresh key.
            parcel.readInt()
            return EmulatorBlockedScreen()
        }

        override fun newArray(size: Int): Array<EmulatorBlockedScreen?> {
            return arrayOfNulls(size)
        }
    }

    override fun instantiateFragment(): KeyedFragment {
        return EmulatorBlockedFragment()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

}
