/*
 * Keeps the selected school ID in shared preferences under one key: saveSchoolID writes it,
 * clearValues removes it, getSchoolID reads it, and schoolIDLiveData exposes the same key to
 * observers.
 */
package com.app.microtutorials.data.prefs

import android.content.SharedPreferences
import com.app.microtutorials.utils.SharedPreferenceStringLiveData
import timber.log.Timber

class PrefsRepo(private val prefs: SharedPreferences) {

    val schoolIDLiveData = SharedPreferenceStringLiveData(prefs, SCHOOL_ID, "")

    companion object {
        const val SCHOOL_ID = "key_school_id"
    }

    fun saveSchoolID(schoolID: String) {
        Timber.e("Saving School Id $schoolID")

        prefs.edit().apply {
            putString(SCHOOL_ID, schoolID)
        }.commit()
    }

    fun clearValues() {
        prefs.edit().apply {
            remove(SCHOOL_ID)
        }.commit()
    }

    fun getSchoolID(): String? {
        // apply hands back the string itself, so it is only logged, and the result is null when
        // nothing is saved.
        return prefs.getString(SCHOOL_ID, null).apply {
            Timber.e("School ID $this")
        }
    }
}
