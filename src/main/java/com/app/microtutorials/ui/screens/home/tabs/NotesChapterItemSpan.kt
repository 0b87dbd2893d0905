package com.app.microtutorials.ui.screens.home.tabs

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class NotesChapterItemSpan(
	private val span: ((LazyGridItemSpanScope, Any?) -> GridItemSpan),
	private val items: List<Any?>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
	/**
	 * Looks up items[index] before asking span; an index past the list throws.
	 */
	override fun invoke(lazyGridItemSpanScope: LazyGridItemSpanScope, index: Int): GridItemSpan =
		span.invoke(lazyGridItemSpanScope, items[index])
}
