/*
 * Fills the activity's "offline" folder with files of chosen sizes and ages, opens
 * SavedMediaSheet, and checks the totals, counts and age groups it shows and what each delete
 * button removes. The id of the playing media is passed in the sheet's arguments. That file is
 * expected to survive "delete all", with a WorkManager job tagged with its id taking its place, so
 * WorkManager is initialized before that click.
 */
package com.ralronia.aegis.core.savedmedia

import android.os.Looper
import android.widget.TextView
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.work.Configuration
import androidx.work.WorkManager
import com.ralronia.aegis.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class SavedMediaSheetTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val dir = File(activity.filesDir, "offline").apply { mkdirs() }

    private fun save(mediaId: String, megabytes: Long, daysAgo: Long) = File(dir, mediaId).apply {
        // megabytes shl 20 converts megabytes to bytes (512 gives 536870912). setLength sizes the
        // file without writing any data.
        RandomAccessFile(this, "rw").use { it.setLength(megabytes shl 20) }
        // Backdates the modification time by whole days, which is what the sheet's old-media
        // groups are expected to read.
        setLastModified(System.currentTimeMillis() - daysAgo * 24 * 3600 * 1000)
    }

    private fun open(playing: String = "") = SavedMediaSheet().apply {
        arguments = Bundle().apply { putString("current_playing_media_id", playing) }
        // The this@ label is needed because inside apply the receiver is the sheet, whose own
        // activity property would otherwise be used.
        show(this@SavedMediaSheetTest.activity.supportFragmentManager, "saved")
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun halfAGigabyteIsShownInMegabytes() {
        save("big", 512, 1)
        // 512 MB stays in megabytes as "512.0 MB" rather than being converted to gigabytes.
        assertEquals("512.0 MB", open().requireView().findViewById<TextView>(R.id.total_size_text).text.toString())
    }

    @Test
    fun sumsSavedMediaAndDeletesWeekOldMonthOldAndAll() {
        WorkManager.initialize(activity, Configuration.Builder().build())
        val monthOld = save("month-old", 2, 40)
        val weekOld = save("week-old", 1, 10)
        val recent = save("recent", 3, 1)
        val playing = save("playing", 4, 0)
        val sheet = open("playing")
        fun text(id: Int) = sheet.requireView().findViewById<TextView>(id).text.toString()
        fun click(id: Int) = sheet.requireView().findViewById<android.view.View>(id).performClick()

        // Total 2+1+3+4 = 10 MB over 4 files. The week-old group holds the 40- and 10-day files: 3
        // MB, 2 videos. The month-old group holds only the 40-day file: 2 MB, 1 video.
        assertEquals(listOf("10.0 MB", "4", "3.0 MB", "2 Videos", "2.0 MB", "1 Video"), listOf(text(R.id.total_size_text),
            text(R.id.saved_count_text), text(R.id.week_old_size_text), text(R.id.week_old_count_text),
            text(R.id.month_old_size_text), text(R.id.month_old_count_text)))

        click(R.id.delete_month_old_button)
        assertFalse(monthOld.exists())
        assertTrue(weekOld.exists())
        // Removing the 2 MB file leaves 8 MB in total and 1 MB in the week-old group, and the
        // empty month-old group reads "0.0 KB".
        assertEquals(listOf("8.0 MB", "1.0 MB", "0.0 KB"), listOf(text(R.id.total_size_text), text(R.id.week_old_size_text), text(R.id.month_old_size_text)))

        click(R.id.delete_week_old_button)
        assertFalse(weekOld.exists())
        // Once the 1 MB file is gone, the recent and playing files remain, shown as "2 Videos".
        assertEquals("2 Videos", text(R.id.all_videos_text))

        // The playing item is left for a worker that deletes it later.
        click(R.id.delete_all_button)
        assertFalse(recent.exists())
        assertTrue(playing.exists())
        assertEquals("1 Video", text(R.id.all_videos_text))
        // The tag is "deletingSavedMedia_" followed by the playing media id, and exactly one job
        // must carry it.
        assertEquals(1, WorkManager.getInstance(activity).getWorkInfosByTag("deletingSavedMedia_playing").get().size)
    }
}
