/*
 * Index-to-item adapter for grid spans: invoke looks up items[index], then returns whatever
 * GridItemSpan span computes for that element and the given scope.
 */
package com.app.microtutorials.ui.screens.home.tabs

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class VideoChapterItemSpan(
	private val span: ((LazyGridItemSpanScope, Any?) -> GridItemSpan),
	private val items: List<Any?>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
	override fun invoke(lazyGridItemSpanScope: LazyGridItemSpanScope, index: Int): GridItemSpan =
		span.invoke(lazyGridItemSpanScope, items[index])
}
