/*
 * Fetches the schools node and maps each child to a School, returning only visible ones as
 * Success, or wrapping any thrown exception as Failure.
 */
package com.app.microtutorials.data.schools

import com.app.microtutorials.core.Resource
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await

class SchoolRepo {

    private val schoolsRef = Firebase.database.getReference("Microtutorials/Schools")

    suspend fun getSchools(): Resource<List<School>> {
        return try {
            val schools = mutableListOf<School>()
            val data = schoolsRef.get().await()
            for (child in data.children) {
                val school = child.getValue(School::class.java)
                // Children that map to null are skipped along with hidden ones.
                if (school != null && school.visible) {
                    schools.add(school)
                }
            }

            Resource.Success(schools)
        } catch (e: Exception) {
            // Falls back to a fixed message when the exception has none.
            Resource.Failure(e.message ?: "Something went wrong", e)
        }
    }
}
