/*
 * Carries a finished quiz's score and per-question detail, and parcels it by hand so a screen key
 * can hold it. writeToParcel and createFromParcel must mirror each other: two ints, then each list
 * as its size followed by its elements.
 */
package com.app.microtutorials.ui.screens.quiz

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class QuizResultData(
    val totalQuestions: Int = 0,
    val correctAnswers: Int = 0,
    val questions: List<ResultQuestion> = listOf(),
    val answers: List<UserAnswer> = listOf()
) : Parcelable {

    /**
     * Uses the stored counts rather than list sizes, so 7 correct of 10 gives "7/10".
     */
    val resultString: String
        get() = "$correctAnswers/$totalQuestions"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(totalQuestions)
        dest.writeInt(correctAnswers)
        dest.writeInt(questions.size)
        for (question in questions) {
            // Elements are written with no type marker, so the reader must already know their
            // class.
            question.writeToParcel(dest, flags)
        }
        dest.writeInt(answers.size)
        for (answer in answers) {
            answer.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<QuizResultData> {
        override fun createFromParcel(parcel: Parcel): QuizResultData {
            val totalQuestions = parcel.readInt()
            val correctAnswers = parcel.readInt()
            val questions = List(parcel.readInt()) {
                // parcelableCreator finds ResultQuestion's CREATOR, which must read exactly what
                // its writeToParcel wrote, or every later field is misread.
                parcelableCreator<ResultQuestion>().createFromParcel(parcel)
            }
            val answers = List(parcel.readInt()) {
                parcelableCreator<UserAnswer>().createFromParcel(parcel)
            }
            return QuizResultData(totalQuestions, correctAnswers, questions, answers)
        }

        override fun newArray(size: Int): Array<QuizResultData?> {
            return arrayOfNulls(size)
        }
    }
}
