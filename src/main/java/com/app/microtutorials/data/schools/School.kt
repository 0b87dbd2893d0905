/*
 * Holds one school record; every field has a default, so the class can be built without arguments.
 */
package com.app.microtutorials.data.schools

data class School(
    val id: String = "",
    val name: String = "",
    val visible: Boolean = true
)
