package com.app.microtutorials.data.models

/**
 * Every field has a default, so an instance can be built with no arguments.
 */
data class CourseChapter(
    val id: String = "",
    val name: String = "",
    val visible: Boolean = true,
    val position: Int = 0,
    val mcqs: Map<String, ChapterMCQ>? = null,
    val notes: Map<String, ChapterNotes>? = null,
    val videos: Map<String, ChapterVideo>? = null,
    val quizzes: Map<String, ChapterQuiz>? = null
) {
    // Helper method to get available MCQs for user
    fun getAvailableMCQs(): List<ChapterMCQ> {
        // A null map yields an empty list; hidden entries are dropped and the rest are ordered by
        // name, not by map key.
        return mcqs?.values?.filter { it.visible }?.sortedBy { it.name } ?: emptyList()
    }

    // Helper method to get available Notes for user
    fun getAvailableNotes(): List<ChapterNotes> {
        return notes?.values?.filter { it.visible }?.sortedBy { it.name } ?: emptyList()
    }

    // Helper method to get available Videos for user (using Chapter Videos)
    fun getAvailableVideos(): List<ChapterVideo> {
        return videos?.values?.filter { it.visible }?.sortedBy { it.name } ?: emptyList()
    }

    // Helper method to get available Quizzes for user
    fun getAvailableQuizzes(): List<ChapterQuiz> {
        // Quizzes are ordered by title rather than name.
        return quizzes?.values?.filter { it.visible }?.sortedBy { it.title } ?: emptyList()
    }
}
