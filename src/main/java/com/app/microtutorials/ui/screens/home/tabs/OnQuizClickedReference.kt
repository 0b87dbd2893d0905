/*
 * Adapts a HomeViewModel into a one-argument function that forwards each clicked quiz to its
 * onQuizClicked method.
 */
package com.app.microtutorials.ui.screens.home.tabs

import com.app.microtutorials.data.models.ChapterQuiz
import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class OnQuizClickedReference(
    private val viewModel: HomeViewModel,
) : Function1<ChapterQuiz, Unit> {
    override fun invoke(quiz: ChapterQuiz): Unit = viewModel.onQuizClicked(quiz)
}
