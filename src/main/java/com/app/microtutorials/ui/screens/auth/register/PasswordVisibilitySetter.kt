/*
 * A callback that stores the chosen visibility in the shared flag, which recomposes any composable
 * reading it.
 */
package com.app.microtutorials.ui.screens.auth.register

import androidx.compose.runtime.MutableState

class PasswordVisibilitySetter(private val passwordVisible: MutableState<Boolean>) : (Boolean) -> Unit  {
  override fun invoke(visible: Boolean) {
    passwordVisible.value = visible
  }
}
