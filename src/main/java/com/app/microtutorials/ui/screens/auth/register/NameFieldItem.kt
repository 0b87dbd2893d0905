/*
 * Renders the registration grid's name cell as a single-line text field bound to the passed name
 * and its change callback.
 */
package com.app.microtutorials.ui.screens.auth.register

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.ImeAction

import com.app.microtutorials.ui.components.PrimaryTextField

class NameFieldItem(
  private val name: String,
  private val onNameChanged: (String) -> Unit,
) : @Composable (LazyGridItemScope) -> Unit {
  @Composable
  override fun invoke(scope: LazyGridItemScope) {
    // The keyboard type stays at its default text kind, and the Next action key moves on to the
    // following field.
    PrimaryTextField(name,onNameChanged,
      "Name",
      keyboardOptions =KeyboardOptions(imeAction = ImeAction.Next),
      maxLines = 1)
  }
}
