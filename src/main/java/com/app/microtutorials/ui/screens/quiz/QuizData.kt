/*
 * Holds one parsed quiz: its title, owning ids, time limit and questions.
 */
package com.app.microtutorials.ui.screens.quiz

data class QuizData(
    val title: String,
    val chapterId: String,
    val courseId: String,
    val schoolId: String,
    val quizTime: Long,
    val questions: List<QuizQuestion>
)
