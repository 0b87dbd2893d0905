/*
 * Converts an item-based grid span function to an index-based one: each call fetches items[index]
 * and hands it, with the unchanged scope, to span.
 */
package com.app.microtutorials.ui.screens.home.tabs

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class QuizChapterItemSpan(
	private val span: ((LazyGridItemSpanScope, Any?) -> GridItemSpan),
	private val items: List<Any?>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
	override fun invoke(lazyGridItemSpanScope: LazyGridItemSpanScope, index: Int): GridItemSpan =
		span.invoke(lazyGridItemSpanScope, items[index])
}
