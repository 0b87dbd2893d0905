/*
 * Turns an item-based content-type function into an index-based one by reading items[index].
 */
package com.app.microtutorials.ui.screens.home.tabs

class NotesChapterContentType(
	private val contentType: ((Any?) -> Any?),
	private val items: List<Any?>
) : Function1<Int, Any?> {
	override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
