/*
 * Renders the registration grid's university ID cell as a single-line text field bound to the
 * passed ID and its change callback.
 */
package com.app.microtutorials.ui.screens.auth.register

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.ImeAction

import com.app.microtutorials.ui.components.PrimaryTextField

class UniversityIdFieldItem(
  private val universityId: String,
  private val onUniversityIdChanged: (String) -> Unit,
) : @Composable (LazyGridItemScope) -> Unit {
  @Composable
  override fun invoke(scope: LazyGridItemScope) {
    // The default text keyboard has a Next action key; the item keeps no copy of the text and only
    // forwards each edit.
    PrimaryTextField(universityId,onUniversityIdChanged,
      "University ID",
      keyboardOptions =KeyboardOptions(imeAction = ImeAction.Next),
      maxLines = 1)
  }
}
