/*
 * Turns the grid's index-based content-type callback into a call to contentType with items[index].
 */
package com.app.microtutorials.ui.screens.home.tabs

class VideoChapterContentType(
	private val contentType: ((Any?) -> Any?),
	private val items: List<Any?>
) : Function1<Int, Any?> {
	override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
