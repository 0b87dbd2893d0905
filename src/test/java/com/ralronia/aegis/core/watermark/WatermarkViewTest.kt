/*
 * Lays out a WatermarkView at 400×200 pixels, gives it a red and a blue watermark, and renders it
 * into a bitmap to see which colours appear in the quarters where each is placed. Time is then
 * advanced on the paused main looper. The red mark must vanish after 1000 ms and return 500 ms
 * later, while blue stays drawn throughout, and cleanUp must remove both.
 */
package com.ralronia.aegis.core.watermark

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WatermarkViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val view = WatermarkView(activity).also {
        activity.setContentView(FrameLayout(activity).apply { addView(it, 400, 200) })
        // Runs the pending layout so the view has its 400×200 size before anything is drawn.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Which of red in the top-left quarter and blue in the bottom-right quarter are drawn. */
    private fun drawn(): List<Boolean> {
        val bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Only an exact ARGB match counts, so only a pixel painted fully in that colour is found.
        fun has(color: Int, xs: IntRange, ys: IntRange) = xs.any { x -> ys.any { y -> bitmap.getPixel(x, y) == color } }
        // The quarters are chosen to contain the 10% and 90% placements used below: (40, 20) and
        // (360, 180) in a 400×200 view.
        return listOf(has(Color.RED, 0 until 200, 0 until 100), has(Color.BLUE, 200 until 400, 100 until 200))
    }

    @Test
    fun drawsTheWatermarksWhereTheyArePlacedAndBlinksThem() {
        view.setWms(arrayOf(
            WatermarkSpec("RED", Color.RED, 255, 20, 1000, 500, "10%", "10%"),
            WatermarkSpec("BLUE", Color.BLUE, 255, 20, 1000, 0, "90%", "90%")))
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        assertEquals(listOf(true, true), drawn())
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals(listOf(false, true), drawn())
        looper.idleFor(Duration.ofMillis(500))
        assertEquals(listOf(true, true), drawn())

        view.cleanUp()
        assertEquals(listOf(false, false), drawn())
    }
}
