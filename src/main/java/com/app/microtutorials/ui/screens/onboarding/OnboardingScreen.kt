/*
 * Navigation key for the onboarding screen: it builds an OnboardingFragment when shown and writes
 * itself to a Parcel so the back stack can be saved and restored. The key carries no data, so each
 * restore yields an equal fresh instance.
 */
package com.app.microtutorials.ui.screens.onboarding

import android.os.Parcel
import android.os.Parcelable

import com.app.microtutorials.core.FragmentKey
import com.zhuinden.simplestackextensions.fragments.KeyedFragment

class OnboardingScreen : FragmentKey(), Parcelable {
    override fun instantiateFragment(): KeyedFragment {
        return OnboardingFragment()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes one int with no meaning; createFromParcel reads exactly one int back, so the
        // write and the read stay aligned.
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnboardingScreen> = object : Parcelable.Creator<OnboardingScreen> {
            override fun createFromParcel(parcel: Parcel): OnboardingScreen {
                parcel.readInt()
                return OnboardingScreen()
            }

            override fun newArray(size: Int): Array<OnboardingScreen?> {
                return arrayOfNulls(size)
            }
        }
    }

}
