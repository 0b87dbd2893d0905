/*
 * A question's title, its options and one option index, parcelable through Parcelize.
 */
package com.app.microtutorials.ui.screens.quiz

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ResultQuestion(
    val title: String,
    val options: List<String>,
    val answerIndex: Int,
) : Parcelable
