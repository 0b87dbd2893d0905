/*
 * Index-based content type: reads items[index], then passes that element to contentType.
 */
package com.app.microtutorials.ui.screens.home.tabs

class QuizChapterContentType(
	private val contentType: ((Any?) -> Any?),
	private val items: List<Any?>
) : Function1<Int, Any?> {
	override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
