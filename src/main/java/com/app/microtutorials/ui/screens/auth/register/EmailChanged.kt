/*
 * Copies each new email text into the view model's email state, unchanged.
 */
package com.app.microtutorials.ui.screens.auth.register

internal class EmailChanged(
  private val viewModel: RegisterViewModel

): (String) -> Unit {

  override fun invoke(text: String) {
    viewModel.email.value = text
  }
}
