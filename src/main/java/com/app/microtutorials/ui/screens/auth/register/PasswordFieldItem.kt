/*
 * Renders the registration grid's password cell, a single-line field whose masking follows a
 * visibility flag that it shares with its trailing icon.
 */
package com.app.microtutorials.ui.screens.auth.register

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

import com.app.microtutorials.ui.components.PrimaryTextField

/**
 * The same MutableState goes to PasswordIconItem. The icon writes the flag and this item reads it.
 * Because the item reads .value during composition, toggling the icon recomposes the field with
 * the new masking.
 */
class PasswordFieldItem(
  private val password: String,
  private val onPasswordChanged: (String) -> Unit,
  private val passwordVisible: MutableState<Boolean>
) : @Composable (LazyGridItemScope) -> Unit {

  @Composable
  override fun invoke(scope: LazyGridItemScope) {
    PrimaryTextField(
      value = password,
      onTextChanged = onPasswordChanged,
      hint = "Password",
      trailingIcon = PasswordIconItem(passwordVisible),
      keyboardOptions = KeyboardOptions(
        imeAction = ImeAction.Done,
        keyboardType = KeyboardType.Password
      ),
      maxLines = 1,
      passwordVisible = passwordVisible.value
    )
  }
}
