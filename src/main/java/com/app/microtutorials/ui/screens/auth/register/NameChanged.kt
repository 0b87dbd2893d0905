/*
 * Copies each new name text into the view model's name state, unchanged.
 */
package com.app.microtutorials.ui.screens.auth.register

internal class NameChanged(
  private val viewModel: RegisterViewModel

): (String) -> Unit {

  override fun invoke(text: String) {
    viewModel.name.value = text
  }
}
