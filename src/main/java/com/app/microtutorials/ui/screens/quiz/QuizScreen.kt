/*
 * Navigation key for one quiz, named by quizId and shown by QuizFragment. On binding it builds a
 * QuizViewModel from the id, the backstack and a QuizResultHandler looked up by class name, then
 * registers the model under its own class name.
 */
package com.app.microtutorials.ui.screens.quiz

import android.os.Parcel
import android.os.Parcelable

import com.app.microtutorials.core.FragmentKey
import com.zhuinden.simplestack.ServiceBinder
import com.zhuinden.simplestackextensions.fragments.KeyedFragment

data class QuizScreen(val quizId: String) : FragmentKey() {

    override fun instantiateFragment(): KeyedFragment {
        return QuizFragment()
    }

    override fun bindServices(serviceBinder: ServiceBinder) {
        val model = QuizViewModel(
            quizId,
            serviceBinder.backstack,
            serviceBinder.lookupService(QuizViewModel.QuizResultHandler::class.java.name) as QuizViewModel.QuizResultHandler
        )
        serviceBinder.addService(QuizViewModel::class.java.name, model)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(quizId)
    }

    companion object CREATOR : Parcelable.Creator<QuizScreen> {
        override fun createFromParcel(parcel: Parcel): QuizScreen {
            // writeToParcel always writes the non-null quizId here, so the !! holds for parcels it
            // produced.
            return QuizScreen(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<QuizScreen?> {
            return arrayOfNulls(size)
        }
    }
}
