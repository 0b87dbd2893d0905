/*
 * Holds a course with its chapters and students keyed by string id, and answers enrolment and
 * visible-chapter queries.
 */
package com.app.microtutorials.data.models

data class Course(
    val categoryId: String = "",
    val description: String = "",
    val id: String = "",
    val image: String = "",
    val name: String = "",
    val visible: Boolean = true,
    val chapters: Map<String, CourseChapter>? = null,
    val students: Map<String, CourseEnrolment>? = null
) {
    fun hasEnrolledStudent(userUid: String): Boolean {
        // A null student map or a missing entry gives false.
        return students?.get(userUid)?.enrolled ?: return false
    }
    
    fun getAvailableChapters(): List<CourseChapter> {
        // Drops hidden chapters and orders the rest by position; a null map gives an empty list.
        return chapters?.values?.filter { it.visible }?.sortedBy { it.position } ?: emptyList()
    }
}
