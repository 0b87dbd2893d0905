package com.ralronia.aegis.core.n

import com.ralronia.aegis.R
import java.util.Locale

/**
 * Texts and icons of player options.
 */
object OptionFormatter {
    /** Download options, shown by the options sheet's view types 4 and 5. */
    const val DOWNLOAD = "download"
    const val CANCEL = "cancel"
    const val DELETE = "delete"

    /** Formats milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
    fun formatTime(millis: Long): String {
        val seconds = millis / 1000
        return if (seconds >= 3600) String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        else String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    fun getTitleResId(option: String): Int = when (option) {
        DOWNLOAD -> R.string.vdo_option_download
        CANCEL -> R.string.vdo_option_cancel
        DELETE -> R.string.vdo_option_delete
        else -> throw IllegalArgumentException(option)
    }

    fun getIconResId(option: String): Int = when (option) {
        DOWNLOAD -> android.R.drawable.stat_sys_download
        CANCEL -> android.R.drawable.ic_menu_close_clear_cancel
        DELETE -> android.R.drawable.ic_menu_delete
        else -> throw IllegalArgumentException(option)
    }
}
