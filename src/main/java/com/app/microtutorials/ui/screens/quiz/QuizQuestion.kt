/*
 * One quiz question: its title text and the answer options it offers.
 */
package com.app.microtutorials.ui.screens.quiz

data class QuizQuestion(
    val title: String,
    val options: List<String>
)
