/*
 * Sets the view model's schoolDialogOpen flag to true when invoked.
 */
package com.app.microtutorials.ui.screens.auth.register

internal class OpenSchoolDialog(
  private val viewModel: RegisterViewModel

): () -> Unit {

  override fun invoke() {
    viewModel.schoolDialogOpen.value = true
  }
}
