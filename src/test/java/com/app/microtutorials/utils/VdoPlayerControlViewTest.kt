/*
 * Tests VdoPlayerControlView inside a Robolectric activity. The view is wired to a real VdoPlayer,
 * its buttons are clicked, and the test checks that each click changes the player's speed, play
 * state or position, and the speed button's label.
 */
package com.app.microtutorials.utils

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.microtutorials.R
import com.ralronia.aegis.player.VdoPlayer
import com.ralronia.aegis.ui.view.OptionsBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VdoPlayerControlViewTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val controls = VdoPlayerControlView(activity).also { activity.setContentView(it) }
    /**
     * Field initializers run in order, so controls exist and are on screen before setPlayer hands
     * them the player. JUnit builds a new instance per test, so each test starts with a fresh
     * activity, view and player.
     */
    private val player = VdoPlayer().also { controls.setPlayer(it) }

    private fun click(id: Int) = controls.findViewById<View>(id).performClick()

    @Test
    fun speedChosenInTheSheetReachesThePlayer() {
        click(R.id.vdo_speed)
        // Runs the posted fragment transaction, so the sheet tagged "speed" exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("speed") as OptionsBottomSheet
        val list = sheet.requireView() as RecyclerView
        // The test expects the row at adapter position 4 to be 1.5x. Both the player speed and the
        // button text are then checked.
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertEquals(1.5f, player.playbackSpeed)
        assertEquals("1.5x", controls.findViewById<TextView>(R.id.vdo_speed).text.toString())
    }

    @Test
    fun buttonsPlayPauseAndSeekTenSecondsNotBeforeTheStart() {
        click(R.id.vdo_play)
        assertTrue(player.playWhenReady)
        click(R.id.vdo_ffwd)
        click(R.id.vdo_ffwd)
        assertEquals(20_000L, player.currentTime)
        // Three rewinds from 20000 ms would reach -10000. The expected 0 shows that seeking back
        // stops at the start.
        repeat(3) { click(R.id.vdo_rewind) }
        assertEquals(0L, player.currentTime)
        click(R.id.vdo_pause)
        assertFalse(player.playWhenReady)
        // After pausing, the play button must be visible again.
        assertEquals(View.VISIBLE, controls.findViewById<View>(R.id.vdo_play).visibility)
    }
}
