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
            for (d in data.children) {
                val s = d.getValue(School::class.java)
                // Children that fail to map, or are marked not visible, are left out of the list.
                if (s != null && s.visible) {
                    schools.add(s)
                }
            }

            Resource.Success(schools)
        } catch (e: Exception) {
            Resource.Failure(e.message ?: "Something went wrong", e)
        }
    }
}
