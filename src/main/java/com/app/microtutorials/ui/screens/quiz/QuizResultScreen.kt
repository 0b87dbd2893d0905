/*
 * Navigation key for the quiz result screen, shown by QuizResultFragment and carrying one
 * QuizResultData. It registers no services, and its parcel form is only the result's own parcel.
 */
package com.app.microtutorials.ui.screens.quiz

import android.os.Parcel
import android.os.Parcelable

import com.app.microtutorials.core.FragmentKey
import com.zhuinden.simplestack.ServiceBinder
import com.zhuinden.simplestackextensions.fragments.KeyedFragment

data class QuizResultScreen(val result: QuizResultData) : FragmentKey() {

    override fun instantiateFragment(): KeyedFragment {
        return QuizResultFragment()
    }

    override fun bindServices(serviceBinder: ServiceBinder) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        result.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<QuizResultScreen> {
        override fun createFromParcel(parcel: Parcel): QuizResultScreen {
            // No size or marker comes before the result, so this read lines up with writeToParcel
            // only because both use QuizResultData's layout.
            return QuizResultScreen(QuizResultData.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<QuizResultScreen?> {
            return arrayOfNulls(size)
        }
    }
}
