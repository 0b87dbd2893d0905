/*
 * Draws the password field's trailing icon from the shared visibility flag and writes changes back
 * through a PasswordVisibilitySetter.
 */
package com.app.microtutorials.ui.screens.auth.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.app.microtutorials.ui.components.PasswordIcon

class PasswordIconItem(
  private val passwordVisible: MutableState<Boolean>
) : @Composable () -> Unit {

  @Composable
  override fun invoke() {
    val isVisible = passwordVisible.value
    PasswordIcon(
      isVisible,
      onChanged = remember(passwordVisible) { PasswordVisibilitySetter(passwordVisible) }
    )
  }
}
