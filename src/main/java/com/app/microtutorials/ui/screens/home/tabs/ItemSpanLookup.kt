/*
 * Maps a grid index to a span. It fetches the item at that index and passes it, with the grid's
 * span scope, to span.
 */
package com.app.microtutorials.ui.screens.home.tabs

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import kotlin.jvm.internal.Lambda

class ItemSpanLookup(
    private val span: Function2<LazyGridItemSpanScope, Any?, GridItemSpan>,
    private val items: List<*>
) : Lambda<GridItemSpan>(2),
    Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * Only forwards to spanOf, so both return the same span for the same index.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return spanOf(scope, index)
    }

    fun spanOf(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return this.span.invoke(scope, this.items[index])
    }
}
