package com.app.microtutorials.ui.screens.auth.register

// The school is picked through the field's tap handler, so typed text is ignored.
object SchoolNameIgnoreChange : (String) -> Unit  {
  /**
   * One stateless instance, so every recomposition gets the same callback.
   */
  override fun invoke(text: String) {}
}
