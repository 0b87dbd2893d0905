/*
 * Checks VideoScreen and VdoScreen on the quiz tests' host activity: the media each one plays, the
 * full-screen landscape mode while shown, the moving watermark, and what happens to the player
 * when the screen is covered or left. open pushes a key, settles and returns the fragment in the
 * container, cast to the expected type. Leaving a screen must restore portrait orientation and
 * clear the full-screen flag. A downloaded upload video is played from its cache file instead of
 * its URL.
 */
package com.app.microtutorials.ui.screens.videoplayer

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Looper
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.app.microtutorials.R
import com.app.microtutorials.core.FragmentKey
import com.app.microtutorials.core.toMD5
import com.app.microtutorials.data.models.ChapterVideo
import com.app.microtutorials.ui.screens.quiz.QuizTestActivity
import com.app.microtutorials.utils.VdoPlayerControlView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.ralronia.aegis.player.VdoPlayerSupportFragment
import com.zhuinden.simplestackextensions.navigatorktx.backstack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Opens the player keys on the quiz tests' host activity, signed in as Mia from firebase-seed.json. */
@RunWith(RobolectricTestRunner::class)
class VideoScreensTest {
    private lateinit var activity: QuizTestActivity
    private val video = ChapterVideo(id = "v1", url = "http://127.0.0.1:9/v1.mp4")

    @Before
    fun setUp() {
        Firebase.auth.signInWithEmailAndPassword("media@test.dev", "secret1")
        activity = Robolectric.buildActivity(QuizTestActivity::class.java).setup().get()
    }

    private fun settle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * reified keeps F at run time, so the cast throws at once if a different fragment is shown.
     */
    private inline fun <reified F : Fragment> open(key: FragmentKey): F {
        activity.backstack.goTo(key)
        settle()
        return activity.supportFragmentManager.findFragmentById(R.id.container) as F
    }

    /**
     * Infix and binds tighter than !=, so this reads as (flags and FLAG_FULLSCREEN) != 0.
     */
    private val fullScreen get() = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0

    /** Checks the watermark text and that the view model's timer moves it. */
    private fun assertMovingWatermark(watermark: TextView) {
        // The watermark shows the signed-in user's name on the first line and their email on the
        // second.
        assertEquals("Mia\nmedia@test.dev", watermark.text.toString())
        val x = watermark.x
        // 500 ms of main-looper time are enough for the view model's timer to move the watermark
        // at least once.
        settle(500)
        assertNotEquals(x, watermark.x)
    }

    private fun leaveAndAssertRestored() {
        activity.backstack.goBack()
        settle()
        assertFalse(fullScreen)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }

    @Test
    fun uploadVideoPlaysTheUrlFullScreenWithAMovingWatermarkUntilLeft() {
        val fragment = open<VideoFragment>(VideoScreen(video, false))
        val player = fragment.exoPlayer
        // With the flag false the player gets the video URL, not a local file.
        assertEquals(video.url, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertSame(player, fragment.requireView().findViewById<StyledPlayerView>(R.id.player_view).player)
        assertTrue(fullScreen)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        assertMovingWatermark(fragment.requireView().findViewById(R.id.tvWatermark))

        val released = mutableListOf<ExoPlayer>()
        // Records each player once it is released, so the test can tell which players were let go
        // and in what order.
        fun watch(player: ExoPlayer) = player.addAnalyticsListener(object : AnalyticsListener {
            override fun onPlayerReleased(eventTime: AnalyticsListener.EventTime) { released += player }
        })
        watch(player)
        // Covered by another screen, its view goes and the player with it; back again, a new one plays.
        activity.backstack.goTo(VideoScreen(video.copy(id = "v2"), false))
        settle()
        // Covering the screen destroys its view, which releases only the first player.
        assertEquals(listOf(player), released)
        activity.backstack.goBack()
        settle()
        // The same fragment object comes back with a new player created for its new view.
        val again = fragment.exoPlayer
        assertNotSame(player, again)
        assertEquals(video.url, again.currentMediaItem!!.localConfiguration!!.uri.toString())
        watch(again)
        leaveAndAssertRestored()
        // Leaving releases the second player as well, after the first.
        assertEquals(listOf(player, again), released)
    }

    @Test
    fun aDownloadedUploadVideoPlaysFromTheFile() {
        // Placed at cacheDir/downloads/, then the MD5 of the URL and .mp4, which is where the
        // screen looks when its flag is true.
        val file = activity.cacheDir.resolve("downloads/${video.url.toMD5()}.mp4")
        file.parentFile!!.mkdirs()
        file.writeText("video")
        val player = open<VideoFragment>(VideoScreen(video, true)).exoPlayer
        assertEquals(Uri.fromFile(file), player.currentMediaItem!!.localConfiguration!!.uri)
    }

    @Test
    fun ralroniaVideoLoadsTheDrmPlayerWithTheOtpAndShowsTheWatermarkUntilLeft() {
        // The video's type selects the DRM player, and its url serves as the id in the player's
        // parameters.
        val fragment = open<VdoFragment>(VdoScreen(video.copy(url = "vdo-1", type = "Ralronia")))
        val host = fragment.childFragmentManager.findFragmentById(R.id.vdo_player_fragment) as VdoPlayerSupportFragment
        val player = host.player
        // The OTP and the playback info are both built from the id, vdo-1, as the expected strings
        // show.
        assertEquals("otp-vdo-1", player.initParams.otp)
        assertEquals("playback-vdo-1", player.initParams.playbackInfo)
        assertTrue(player.playWhenReady)
        assertTrue(fullScreen)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        assertMovingWatermark(fragment.requireView().findViewById<VdoPlayerControlView>(R.id.player_control_view).watermarkView)

        leaveAndAssertRestored()
        // After leaving, the DRM player no longer plays when ready.
        assertFalse(player.playWhenReady)
    }
}
