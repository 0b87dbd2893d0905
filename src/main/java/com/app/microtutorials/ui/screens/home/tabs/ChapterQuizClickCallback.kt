/*
 * Captures one ChapterQuiz and its click handler so that a call with no arguments forwards that
 * quiz.
 */
package com.app.microtutorials.ui.screens.home.tabs

import com.app.microtutorials.data.models.ChapterQuiz

private class ChapterQuizClickCallback(
    private val onQuizClicked: (ChapterQuiz) -> Unit,
    private val quiz: ChapterQuiz,
) : () -> Unit {
    override fun invoke() = onQuizClicked(quiz)
}
