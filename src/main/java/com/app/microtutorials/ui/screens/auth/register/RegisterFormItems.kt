/*
 * Lays out the registration form as lazy grid cells, one per input, in a fixed order, with the
 * school picker optional. Every value arrives with its change callback, so the caller holds all
 * form state and the cells only show it and report edits.
 */
package com.app.microtutorials.ui.screens.auth.register

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import com.app.microtutorials.data.schools.School

internal fun LazyGridScope.registerFormItems(
    schoolsSize: Int,
    name: String,
    onNameChanged: (String) -> Unit,
    email: String,
    onEmailChanged: (String) -> Unit,
    phoneNumber: String,
    onPhoneNumberChanged: (String) -> Unit,
    universityId: String,
    onUniversityIdChanged: (String) -> Unit,
    school: School?,
    onSchoolChange: () -> Unit,
    password: String,
    onPasswordChanged: (String) -> Unit,
    isPasswordVisible: MutableState<Boolean>,
) {
    // Each field item is built from its value and callback, then invoked with this item scope.
    item {
        NameFieldItem(name, onNameChanged)(this)
    }

    item {
        EmailFieldItem(email, onEmailChanged)(this)
    }

    item {
        PhoneNumberFieldItem(phoneNumber, onPhoneNumberChanged)(this)
    }

    item {
        UniversityIdFieldItem(universityId, onUniversityIdChanged)(this)
    }

    // The school picker is only offered when there is more than one school to choose from
    if (schoolsSize > 1) {
        item {
            SchoolFieldItem(school, onSchoolChange)(this)
        }
    }

    // The visibility flag stays a MutableState so the password cell can toggle it while the caller
    // keeps ownership.
    item {
        PasswordFieldItem(password, onPasswordChanged, isPasswordVisible)(this)
    }
}
