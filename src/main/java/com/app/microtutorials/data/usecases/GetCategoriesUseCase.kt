/*
 * Loads the year categories for the chosen school. It reads the school ID from PrefsRepo and fails
 * early when none is saved. It then fetches that school's Categories node through getSnapshot and
 * maps every child to a YearCategory.
 */
package com.app.microtutorials.data.usecases

import com.app.microtutorials.core.Resource
import com.app.microtutorials.data.models.YearCategory
import com.app.microtutorials.data.prefs.PrefsRepo
import com.app.microtutorials.utils.getSnapshot
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase

class GetCategoriesUseCase(private val prefsRepo: PrefsRepo) {

    private val schoolsDataRef = Firebase.database.getReference("SchoolsData")

    suspend fun execute(): Resource<List<YearCategory>> {

        val schoolID =
            prefsRepo.getSchoolID() ?: return Resource.Failure("School Not selected")

        val ref = schoolsDataRef.child(schoolID).child("Categories")

        val resource = ref.getSnapshot()
        if (resource is Resource.Failure){
            // A failed fetch is passed back as is, so its message reaches the caller.
            return resource
        }

        val data = (resource as Resource.Success).data

        val categories = mutableListOf<YearCategory>()
        for (child in data.children) {
            // Children that map to null are dropped; unlike the courses loader, no visibility
            // filter or sort is applied.
            child.getValue(YearCategory::class.java)?.let {
                categories.add(it)
            }
        }

        return Resource.Success(categories)
    }
}
