package com.app.microtutorials.ui.screens.home.tabs

import kotlin.jvm.internal.Lambda

/**
 * Always returns null, whatever item it is given, so every item gets the same null content type.
 */
object McqChapterDefaultContentType : Lambda<Void?>(1),
    Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? {
        return null
    }
}
