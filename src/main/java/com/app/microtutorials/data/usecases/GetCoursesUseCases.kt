package com.app.microtutorials.data.usecases

import com.app.microtutorials.core.Resource
import com.app.microtutorials.data.models.Course
import com.app.microtutorials.data.prefs.PrefsRepo
import com.app.microtutorials.utils.getSnapshot
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase

/**
 * 1) Get SchoolID From PrefsRepo
 * 2) return if school not selected
 * 3) Initiate query to load courses using school id
 * 4) Convert snapshots to Course models, keep the visible ones and sort them by name
 */
class GetCoursesUseCases(
    private val prefsRepo: PrefsRepo
) {

    private val schoolsDataRef = Firebase.database.getReference("SchoolsData")

    suspend fun execute(): Resource<List<Course>> {
        val schoolID = prefsRepo.getSchoolID()
            ?: return Resource.Failure("School is not selected")

        // Courses are read from SchoolsData/<schoolID>/Courses.
        val coursesRef = schoolsDataRef.child(schoolID).child("Courses")

        val resource = coursesRef.getSnapshot()
        if (resource is Resource.Failure) {
            return resource
        }

        // Failure has already returned above, so this cast only handles the Success case.
        val data = (resource as Resource.Success).data
        val courses = mutableListOf<Course>()
        // Children that don't map to Course are skipped instead of failing the whole load.
        for (child in data.children) {
            child.getValue(Course::class.java)?.let {
                courses.add(it)
            }
        }

        val display = mutableListOf<Course>()
        for (course in courses) {
            if (course.visible) {
                display.add(course)
            }
        }

        // String order is case-sensitive, so "Zoology" sorts before "art"; courses with equal
        // names keep their snapshot order.
        return Resource.Success(display.sortedBy { it.name })
    }

}
