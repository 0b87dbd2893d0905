/*
 * Content-type function that ignores its item and always returns null.
 */
package com.app.microtutorials.ui.screens.home.tabs

object NotesChapterDefaultContentType : Function1<Any?, Nothing?> {
	override fun invoke(item: Any?): Nothing? = null
}
