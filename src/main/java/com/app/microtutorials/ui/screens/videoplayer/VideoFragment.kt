/*
 * Plays one chapter video full screen with ExoPlayer, under a watermark of the signed-in user's
 * name and email that drifts across the screen. The screen key supplies the video and the download
 * flag, and getLocalUri picks a cached file if one exists, otherwise the stream URL plays. Each
 * toggle of the view model's timerTrigger calls changedPosition, which moves the watermark STEP
 * pixels and bounces it off the layout edges. The window flags and orientation set in onCreate are
 * undone in onDestroy.
 */
package com.app.microtutorials.ui.screens.videoplayer

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.distinctUntilChanged
import com.app.microtutorials.R
import com.app.microtutorials.data.models.ChapterVideo
import com.app.microtutorials.databinding.ActivityVideoBinding
import com.app.microtutorials.ui.screens.videoplayer.VideoScreenViewModel.Companion.STEP
import com.app.microtutorials.utils.isTablet
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import com.zhuinden.simplestackextensions.fragments.KeyedFragment
import com.zhuinden.simplestackextensions.fragmentsktx.backstack
import timber.log.Timber
import java.io.File

class VideoFragment : KeyedFragment(R.layout.activity_video) {

    /**
     * Read only by the STATE_READY branch; while it stays false, every ready event logs the
     * duration.
     */
    var durationSet = false

    private val binding: ActivityVideoBinding by viewBinding(ActivityVideoBinding::bind)
    lateinit var exoPlayer: ExoPlayer

    private lateinit var playerView: StyledPlayerView

    /**
     * Pixels moved per tick on each axis; the sign gives the direction, and changedPosition flips
     * it at the edges.
     */
    private var velocityX = STEP
    private var velocityY = STEP
    /**
     * Watermark position in pixels, starting at the layout's top-left corner.
     */
    private var currentX = 0
    private var currentY = 0

    /**
     * Cache folder where getLocalUri looks for downloaded videos.
     */
    val downloadsDir: File by lazy { requireContext().cacheDir.resolve("downloads") }

    /**
     * Resolved lazily from the backstack, where VideoScreen.bindServices registers it under this
     * class name.
     */
    private val viewModel: VideoScreenViewModel by lazy {
        backstack.lookupService(VideoScreenViewModel::class.java.name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Phones are forced to landscape; tablets keep their current orientation.
        if (!requireActivity().isTablet())
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * exoPlayer is lateinit and is only assigned in onViewCreated, which builds a new one each time
     * the view comes back.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        exoPlayer.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Puts phones back to portrait.
        if (!requireActivity().isTablet())
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val (chapterVideo, downloadEnabledForUser) = getKey<VideoScreen>()

        // Needs a signed-in user who has an email; either !! throws if that value is null.
        val currentUser = Firebase.auth.currentUser!!
        // A missing display name leaves the first line blank, so the email always sits on the
        // second line.
        val currentUserWatermark = "${currentUser.displayName ?: ""}\n${currentUser.email!!}"
        binding.tvWatermark.text = currentUserWatermark

        // timerTrigger alternates true and false, so every new value differs and passes the
        // filter. Tying the observer to viewLifecycleOwner stops the movement when the view is
        // destroyed.
        viewModel.timerTrigger.distinctUntilChanged().observe(viewLifecycleOwner) {
            changedPosition(binding.tvWatermark, binding.root)
        }

        playerView = view.findViewById(R.id.player_view)

        exoPlayer = ExoPlayer.Builder(requireContext()).build()

        playerView.player = exoPlayer

        val localUri = getLocalUri(chapterVideo, downloadEnabledForUser)
        Timber.e("localUri: $localUri of $chapterVideo")

        // Uses the downloaded copy when getLocalUri finds one, otherwise streams from
        // chapterVideo.url.
        val mediaItem: MediaItem = MediaItem.fromUri(localUri ?: chapterVideo.url)

        exoPlayer.setMediaItem(mediaItem)

        exoPlayer.prepare()
        exoPlayer.play()

        exoPlayer.addAnalyticsListener(object : AnalyticsListener {
            override fun onPlayerStateChanged(
                eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, playbackState: Int
            ) {
                super.onPlayerStateChanged(eventTime, playWhenReady, playbackState)
                when (playbackState) {
                    Player.STATE_BUFFERING -> {}

                    Player.STATE_ENDED -> {}
                    Player.STATE_IDLE -> {}
                    Player.STATE_READY     -> {
                        if (!durationSet) {
                            val durationInMills = exoPlayer.duration //miliSec
                            // Integer division drops the remainder, for example 90500 ms becomes
                            // 90 s.
                            val durationInSec = durationInMills / 1000
                            Timber.e("onPlayerStateChanged(): $durationInSec")
                        }
                    }
                }
            }
        })
    }

    private fun getLocalUri(chapterVideo: ChapterVideo, downloadEnabledForUser: Boolean): String? {
        if (chapterVideo.canDownload(downloadEnabledForUser)) {
            val videoPath = "${downloadsDir.path}/${chapterVideo.getVideoHash()}.mp4"
            Timber.e("videoPath: $videoPath")
            val file = File(videoPath)

            if (file.exists()) {
                // file:// (для обычного файла)
                return Uri.fromFile(file).toString()
            }
        }
        return null
    }

    /**
     * The edge checks run before the move, so the label can pass an edge by up to one STEP. For
     * example, with layout width 1000 and label width 300, x goes from 700 to 702, then 702+300 >
     * 1000 reverses the direction, and x returns to 700.
     */
    private fun changedPosition(tvWatermark: TextView, layout: ConstraintLayout) {

        // Проверяем границы и меняем направления при необходимости
        if (currentX + tvWatermark.width > layout.width) {
            velocityX = -STEP
        } else if (currentX < 0) {
            velocityX = STEP
        }
        if (currentY + tvWatermark.height > layout.height) {
            velocityY = -STEP
        } else if (currentY < 0) {
            velocityY = STEP
        }

        currentX += velocityX
        currentY += velocityY
        tvWatermark.x = currentX.toFloat()
        tvWatermark.y = currentY.toFloat()
    }
}
