/*
 * Shows OptionsBottomSheet in a fresh activity with either a speed list (kind 1) or a chapter list
 * (kind 2). It reads the bound rows from its RecyclerView and checks their titles, the selection
 * icon, and what the action callback receives.
 */
package com.ralronia.aegis.ui.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralronia.aegis.R
import com.ralronia.aegis.core.d.ChapterItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OptionsBottomSheetTest {
    private fun show(sheet: OptionsBottomSheet, count: Int): List<View> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        sheet.show(activity.supportFragmentManager, "options")
        shadowOf(Looper.getMainLooper()).idle()
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.list)
        // findViewHolderForAdapterPosition finds only rows that are already bound, so count must
        // stay within the rows laid out. Beyond that, !! fails the test.
        return (0 until count).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.title() = findViewById<TextView>(R.id.text_title).text.toString()

    @Test
    fun listsSpeedsWithTheSelectedOneCheckedAndHandsTheChosenOneOn() {
        val sheet = OptionsBottomSheet.newInstance(1, "1", arrayListOf(0.5f, 1f, 1.5f))
        var chosen: List<Any?>? = null
        sheet.setActionCallback { option, position, viewType -> chosen = listOf(option, position, viewType) }
        val rows = show(sheet, 3)
        assertEquals(listOf("0.5x", "1x", "1.5x"), rows.map { it.title() })
        // Only the row matching the selected "1" shows its icon. The others are INVISIBLE, so they
        // still keep their space.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE, View.INVISIBLE), rows.map { it.findViewById<View>(R.id.icon).visibility })

        rows[2].performClick()
        // Lets the dismissal go through before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // The callback receives the option value, its adapter position 2, and view type 1, which
        // matches the kind passed to newInstance.
        assertEquals(listOf(1.5f, 2, 1), chosen)
        assertFalse(sheet.isAdded)
    }

    @Test
    fun listsChaptersWithTheirStartTimes() {
        val sheet = OptionsBottomSheet.newInstance(2, "0", arrayListOf(ChapterItem("Intro", 0), ChapterItem("Proof", 3_725_000)))
        // 3725000 ms is 3725 s, or 1 h 2 min 5 s, shown as 1:02:05. Under an hour the time is
        // mm:ss, as in 00:00. Each title ends with a space.
        assertEquals(listOf("Intro \u2022 00:00 ", "Proof \u2022 1:02:05 "), show(sheet, 2).map { it.title() })
    }
}
