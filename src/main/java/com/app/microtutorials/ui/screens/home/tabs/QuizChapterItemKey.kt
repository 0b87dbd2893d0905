/*
 * Turns a grid index into the key that key gives for the item at that index.
 */
package com.app.microtutorials.ui.screens.home.tabs

import kotlin.jvm.internal.Lambda

class QuizChapterItemKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<*>
) : Lambda<Any?>(1),
    Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
