/*
 * Pairs a question index with a chosen option index, parcelable via Parcelize.
 */
package com.app.microtutorials.ui.screens.quiz

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserAnswer(
    val questionIndex: Int = 0,
    val answerIndex: Int = 0
) : Parcelable
