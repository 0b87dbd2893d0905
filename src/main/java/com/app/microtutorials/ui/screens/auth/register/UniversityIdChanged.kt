/*
 * Writes each new university ID text into the view model's universityId state as given.
 */
package com.app.microtutorials.ui.screens.auth.register

internal class UniversityIdChanged(
  private val viewModel: RegisterViewModel

): (String) -> Unit {

  override fun invoke(text: String) {
    viewModel.universityId.value = text
  }
}
