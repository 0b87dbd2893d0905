/*
 * Turns an item-based key function into an index-based one via items[index].
 */
package com.app.microtutorials.ui.screens.home.tabs

class NotesChapterItemKey(
	private val key: ((Any?) -> Any),
	private val items: List<Any?>
) : Function1<Int, Any?> {
	override fun invoke(index: Int): Any? = key.invoke(items[index])
}
