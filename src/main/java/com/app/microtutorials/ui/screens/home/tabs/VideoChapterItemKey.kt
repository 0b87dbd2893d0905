/*
 * Maps a list index to a key by applying key to items[index].
 */
package com.app.microtutorials.ui.screens.home.tabs

class VideoChapterItemKey(
	private val key: ((Any?) -> Any),
	private val items: List<Any?>
) : Function1<Int, Any?> {
	override fun invoke(index: Int): Any? = key.invoke(items[index])
}
