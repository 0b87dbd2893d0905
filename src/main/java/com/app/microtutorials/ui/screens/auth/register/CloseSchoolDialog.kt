/*
 * Sets the view model's schoolDialogOpen flag to false when invoked.
 */
package com.app.microtutorials.ui.screens.auth.register

internal class CloseSchoolDialog(
  private val viewModel: RegisterViewModel

): () -> Unit {

  override fun invoke() {
    viewModel.schoolDialogOpen.value = false
  }
}
