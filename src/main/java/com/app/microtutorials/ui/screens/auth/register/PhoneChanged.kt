/*
 * Writes each new phone text into the view model's phoneNumber state as given, without checks.
 */
package com.app.microtutorials.ui.screens.auth.register

internal class PhoneChanged(
  private val viewModel: RegisterViewModel

): (String) -> Unit {

  override fun invoke(text: String) {
    viewModel.phoneNumber.value = text
  }
}
