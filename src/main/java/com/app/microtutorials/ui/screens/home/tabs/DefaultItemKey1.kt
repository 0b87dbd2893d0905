package com.app.microtutorials.ui.screens.home.tabs

import kotlin.jvm.internal.Lambda

/**
 * Always returns null, whatever item it is given, so every key is null.
 */
object DefaultItemKey1 : Lambda<Void?>(1),
    Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? {
        return null
    }
}
