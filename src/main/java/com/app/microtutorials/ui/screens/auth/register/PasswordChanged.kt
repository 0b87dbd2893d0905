/*
 * Writes each new password text into the view model's password state as given, without checks.
 */
package com.app.microtutorials.ui.screens.auth.register

internal class PasswordChanged(
  private val viewModel: RegisterViewModel

): (String) -> Unit {

  override fun invoke(text: String) {
    viewModel.password.value = text
  }
}
