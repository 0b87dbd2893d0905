package com.app.microtutorials.ui.screens.home.tabs

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.app.microtutorials.data.models.CourseChapter
import com.app.microtutorials.data.models.UserInfo
import com.app.microtutorials.ui.screens.home.HomeViewModel

import kotlin.jvm.internal.Lambda

/**
 * Draws one MCQ-tab chapter per grid index; dirty and dirty1 carry the caller's change bits.
 */
class McqChapterItemContent(
    private val items: List<*>,
    private val expandedChapters: List<String>,
    private val homeViewModel: HomeViewModel,
    private val contentTab: ContentTab,
    private val onMcqClicked: Function1<*, *>,
    private val onMcqDownload: Function1<*, *>,
    private val onDeleteClicked: Function1<*, *>,
    private val downloadedFiles: List<*>,
    private val downloadEnabled: Boolean,
    private val userInfo: UserInfo?,
    private val dirty: Int,
    private val dirty1: Int,
    private val onExpandedChanged: Function1<String, Unit>
) : Lambda<Unit>(4),
    Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyGridItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C391@16605L22:LazyGridDsl.kt#7791vq")
        var changed2 = changed
        // Mask 14 is clear when the caller sent no state for itemScope, so compare it here: 4
        // changed, 2 same.
        if ((changed and 14) == 0) {
            changed2 = changed or (if (composer.changed(itemScope)) 4 else 2)
        }
        // Mask 112 covers index the same way: 32 changed, 16 same.
        if ((changed and 112) == 0) {
            changed2 = changed2 or (if (composer.changed(index)) 32 else 16)
        }
        // Skip recomposition when neither the item scope nor the index changed
        if ((changed2 and 731) != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(699646206, changed2, -1, "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:390)")
            }
            // Throws if the entry at index is not a CourseChapter.
            val chapter = items[index] as CourseChapter
            // MCQ click and download fill their own slots, notes handlers stay null; e.g. (dirty
            // shl 6) and 1879048192 moves dirty bits 22-24 to 28-30.
            ChapterContentItem(chapter, contentTab, expandedChapters.contains(chapter.id), ExpandChapterAction2(onExpandedChanged, chapter), null, null, onMcqClicked, null, null, onMcqDownload, onDeleteClicked, downloadedFiles, OnQuizClickedRef2(homeViewModel), downloadEnabled, userInfo, composer, ((dirty shr 21) and 112) or 8 or (dirty and 3670016) or ((dirty shl 6) and 1879048192), ((dirty1 shr 3) and 14) or 32832, 432)
            if (isTraceInProgress()) {
                traceEventEnd()
                return
            }
            return
        }
        // Reached only when the skip check matches 146, which includes 2 and 16, the unchanged
        // bits for both arguments.
        composer.skipToGroupEnd()
    }
}
