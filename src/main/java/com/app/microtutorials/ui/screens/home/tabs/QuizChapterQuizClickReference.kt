/*
 * Wraps HomeViewModel.onQuizClicked as a one-argument function for quiz chapter rows. The arity,
 * name and JVM signature passed to FunctionReferenceImpl describe that method.
 */
package com.app.microtutorials.ui.screens.home.tabs

import com.app.microtutorials.data.models.ChapterQuiz
import com.app.microtutorials.ui.screens.home.HomeViewModel

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to HomeViewModel.onQuizClicked; invoke casts receiver back to HomeViewModel
 * before calling it.
 */
internal class QuizChapterQuizClickReference(viewModel: HomeViewModel) : FunctionReferenceImpl(
    1,
    viewModel,
    HomeViewModel::class.java,
    "onQuizClicked",
    "onQuizClicked(Lcom/app/microtutorials/data/models/ChapterQuiz;)V",
    0
), Function1<ChapterQuiz, Any?> {
    /**
     * Forwards the quiz and returns Unit. The receiver is the view model given to the constructor.
     */
    override fun invoke(quiz: ChapterQuiz) {
        (this.receiver as HomeViewModel).onQuizClicked(quiz)
    }
}
