/*
 * Resets the view model's errorsList to an empty list each time it is invoked.
 */
package com.app.microtutorials.ui.screens.auth.register

internal class ClearErrorsList(
  private val viewModel: RegisterViewModel
): () -> Unit {

  override fun invoke() {

    viewModel.errorsList.value = listOf()
  }
}
