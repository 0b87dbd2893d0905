package com.app.microtutorials.data.models

/**
 * Model class representing [ChapterQuiz] item
 *
 * @property id Identifier id of item
 * @property title Title of item
 * @property visible Flag to show/hide the item
 *
 */
data class ChapterQuiz(
    val id: String = "",
    val title: String = "",
    val visible : Boolean = true,
)
