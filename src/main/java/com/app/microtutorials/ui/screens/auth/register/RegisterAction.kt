/*
 * Forwards each invocation to the view model's register call and keeps no state of its own.
 */
package com.app.microtutorials.ui.screens.auth.register

internal class RegisterAction(
  private val viewModel: RegisterViewModel
): () -> Unit {

  override fun invoke() {
    viewModel.register()
  }
}
