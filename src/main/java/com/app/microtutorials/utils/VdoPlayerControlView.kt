/*
 * Draws playback controls over a VdoPlayer and keeps them in step with it. Each button and seekbar
 * action changes the player and then calls update, which re-reads play state, position, duration
 * and speed and rewrites every control. Until setPlayer is called, actions have no effect and
 * update shows 00:00 and 1x. The speed button opens an options bottom sheet whose callback writes
 * the chosen speed back to the player and refreshes. Within this class, update runs only at
 * construction, on setPlayer and after user actions.
 */
package com.app.microtutorials.utils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.app.microtutorials.databinding.VdoControlViewBinding
import com.ralronia.aegis.core.n.OptionFormatter
import com.ralronia.aegis.player.VdoPlayer
import com.ralronia.aegis.ui.view.OptionsBottomSheet
import java.io.Serializable

/**
 * Playback controls over the video player: play/pause, 10 s rewind and fast-forward, seeking, a
 * speed picker, and the user's watermark text.
 */
class VdoPlayerControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflating with attachToParent true puts the layout's views inside this FrameLayout.
     */
    private val binding = VdoControlViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var player: VdoPlayer? = null

    val watermarkView: TextView get() = binding.tvWatermark

    init {
        binding.vdoPlay.setOnClickListener { player?.playWhenReady = true; update() }
        binding.vdoPause.setOnClickListener { player?.playWhenReady = false; update() }
        binding.vdoRewind.setOnClickListener { seekBy(-SEEK_STEP_MS) }
        binding.vdoFfwd.setOnClickListener { seekBy(SEEK_STEP_MS) }
        binding.vdoSpeed.setOnClickListener { showSpeedOptions() }
        binding.vdoSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags seek here. The progress that update sets arrives with fromUser
                // false, so it does not seek the player again.
                if (fromUser) player?.seekTo(progress.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) = update()
        })
        update()
    }

    fun setPlayer(player: VdoPlayer) {
        this.player = player
        update()
    }

    fun setWatermark(name: String, email: String) {
        binding.tvWatermark.text = "$name\n$email"
    }

    private fun seekBy(millis: Long) {
        val player = player ?: return
        // Rewind is clamped at zero: at 4 000 ms, a 10 000 ms step gives max(0, -6 000) = 0.
        player.seekTo(maxOf(0, player.currentTime + millis))
        update()
    }

    /** Opens the speed sheet with the current speed checked; the picked one goes to the player. */
    private fun showSpeedOptions() {
        val player = player ?: return
        // A speed missing from SPEEDS gives -1, which coerceAtLeast turns into 0, so 0.5x is shown
        // checked.
        val selected = SPEEDS.indexOf(player.playbackSpeed).coerceAtLeast(0)
        val sheet = OptionsBottomSheet.newInstance(VIEW_TYPE_SPEED, selected.toString(), ArrayList(SPEEDS))
        // The picked option is the list element itself and is cast to Number, so the sheet must
        // hand back the Float it was given.
        sheet.setActionCallback { option, _, _ ->
            player.playbackSpeed = (option as Number).toFloat()
            update()
        }
        // Throws ClassCastException unless this view's context is a FragmentActivity.
        sheet.show((context as FragmentActivity).supportFragmentManager, "speed")
    }

    private fun update() {
        val player = player
        val playing = player?.playWhenReady == true
        binding.vdoPlay.visibility = if (playing) View.GONE else View.VISIBLE
        binding.vdoPause.visibility = if (playing) View.VISIBLE else View.GONE
        binding.vdoPosition.text = OptionFormatter.formatTime(player?.currentTime ?: 0)
        binding.vdoDuration.text = OptionFormatter.formatTime(player?.duration ?: 0)
        // The maximum is the duration in ms, so seekbar progress maps directly to the position
        // passed to seekTo.
        binding.vdoSeekbar.max = (player?.duration ?: 0).toInt()
        binding.vdoSeekbar.progress = (player?.currentTime ?: 0).toInt()
        // Drops a trailing .0, so 1.0 shows as 1x and 1.25 as 1.25x.
        binding.vdoSpeed.text = "${player?.playbackSpeed ?: 1f}".removeSuffix(".0") + "x"
    }

    /** An audio or video track offered in the options sheet (view type 3). */
    data class TrackHolder(val name: String) : Serializable {
        override fun toString() = name
    }

    private companion object {
        const val VIEW_TYPE_SPEED = 1
        const val SEEK_STEP_MS = 10_000L
        val SPEEDS = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)
    }
}
