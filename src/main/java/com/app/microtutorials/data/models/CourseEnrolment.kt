package com.app.microtutorials.data.models

// CourseEnrolment data class for enrolled courses
data class CourseEnrolment(
    val enrolled: Boolean = false
)
