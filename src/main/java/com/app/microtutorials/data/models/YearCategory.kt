package com.app.microtutorials.data.models

/**
 * A school year that courses are grouped under; a course's categoryId holds its id.
 */
data class YearCategory(
    val id: String = "",
    val name: String = ""
)
