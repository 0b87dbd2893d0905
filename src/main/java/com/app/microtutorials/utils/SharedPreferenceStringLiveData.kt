package com.app.microtutorials.utils

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

/**
 * The string stored under [key], or [defValue] when none is, kept up to date while observed.
 */
class SharedPreferenceStringLiveData(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defValue: String
) : LiveData<String>() {

    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
        if (changedKey == key) value = prefs.getString(key, defValue)
    }

    override fun onActive() {
        value = prefs.getString(key, defValue)
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
