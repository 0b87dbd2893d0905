/*
 * Renders the registration grid's email cell as one single-line text field that shows the passed
 * value and reports each edit to the callback.
 */
package com.app.microtutorials.ui.screens.auth.register

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

import com.app.microtutorials.ui.components.PrimaryTextField

class EmailFieldItem(
  private val email: String,
  private val onEmailChanged: (String) -> Unit,
) : @Composable (LazyGridItemScope) -> Unit {
  @Composable
  override fun invoke(scope: LazyGridItemScope) {
    // An email keyboard with a Next action key moves on to the following field; the item keeps no
    // copy of the text and only forwards edits.
    PrimaryTextField(email,onEmailChanged,
      "Email",
      keyboardOptions =KeyboardOptions(imeAction = ImeAction.Next, keyboardType = KeyboardType.Email),
      maxLines = 1)
  }
}
