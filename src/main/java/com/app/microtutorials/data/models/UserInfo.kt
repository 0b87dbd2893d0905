package com.app.microtutorials.data.models

import com.app.microtutorials.ui.screens.quiz.QuizResultData
import com.app.microtutorials.utils.DeviceInfo

// UserInfo data class
data class UserInfo(
    val createdAt: Long = 0L,
    val device: String? = null,
    val deviceId: String? = null,
    val deviceInfo: DeviceInfo? = null,
    val email: String = "",
    val name: String = "",
    val phoneNumber: String = "",
    val uid: String = "",
    val universityID: String = "",
    val approved: Boolean = false,
    val downloadEnabled: Boolean = false,
    val courses: Map<String, CourseEnrolment>? = null,
    val quizzes: Map<String, QuizResultData>? = null
) {
    // Helper method to check if user has enrolled in a specific course
    fun hasEnrolledCourse(courseId: String): Boolean {
        // Only the key's presence counts; the stored enrolled flag is not read, and a null map
        // gives false.
        return courses?.containsKey(courseId) ?: false
    }

    // Get quiz result string for the given quiz id
    fun getQuizResult(id: String): String? {
        // Null when there is no quiz map or no entry for this id.
        return quizzes?.get(id)?.resultString
    }
}
