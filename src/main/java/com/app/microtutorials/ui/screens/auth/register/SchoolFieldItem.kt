/*
 * Renders the school cell as a read-only field that shows the chosen school's name, or an empty
 * string when school is null; tapping it calls onSchoolChange.
 */
package com.app.microtutorials.ui.screens.auth.register

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.app.microtutorials.data.schools.School
import com.app.microtutorials.ui.components.PrimaryTextField

class SchoolFieldItem(
  private val school: School?,
  private val onSchoolChange: () -> Unit,
) : @Composable (LazyGridItemScope) -> Unit {
  @Composable
  override fun invoke(scope: LazyGridItemScope) {
    // Typing is disabled and ignored, so the shown name changes only when a new School is passed
    // in.
    PrimaryTextField(school?.name ?: "",
      SchoolNameIgnoreChange,
      "Select School",
      trailingIcon = {},
      maxLines = 1,
      enabled = false,
      onTap = onSchoolChange)
  }
}
