/*
 * Shows a chapter video full-screen, with the viewer's name and email as a watermark that drifts
 * around the screen. onCreate sets fullscreen, and forces landscape on phones. onViewCreated
 * initializes the child player fragment with this fragment as its listener. On success, this
 * fragment binds the controls and the watermark, starts moving the watermark on each timer tick,
 * and asks a callable cloud function for playback credentials to load. onDestroy releases the
 * player and undoes the window and orientation changes. The velocity and position fields keep the
 * watermark's state between ticks.
 */
package com.app.microtutorials.ui.screens.videoplayer

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.distinctUntilChanged
import com.app.microtutorials.R
import com.app.microtutorials.databinding.FragmentVdoBinding
import com.app.microtutorials.ui.screens.videoplayer.VideoScreenViewModel.Companion.STEP
import com.app.microtutorials.utils.isTablet
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.FirebaseFunctions
import com.ralronia.aegis.media.ErrorDescription
import com.ralronia.aegis.player.PlayerHost
import com.ralronia.aegis.player.VdoInitParams
import com.ralronia.aegis.player.VdoPlayer
import com.ralronia.aegis.player.VdoPlayerSupportFragment
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import com.zhuinden.simplestackextensions.fragments.KeyedFragment
import com.zhuinden.simplestackextensions.fragmentsktx.backstack
import timber.log.Timber

class VdoFragment : KeyedFragment(R.layout.fragment_vdo),
    PlayerHost.InitializationListener {

    private val binding by viewBinding(FragmentVdoBinding::bind)
    private var vdoPlayer: VdoPlayer? = null
    /**
     * Signed distance the watermark moves per tick on each axis; it starts moving right and down,
     * and changedPosition flips the sign at the edges.
     */
    private var velocityX: Int = STEP
    private var velocityY: Int = STEP
    /**
     * The watermark's position within the root view, starting at the top-left corner.
     */
    private var currentX: Int = 0
    private var currentY: Int = 0
    /**
     * Resolved on first use from the service that VdoScreen.bindServices registers under this same
     * class name.
     */
    private val viewModel by lazy {
        backstack.lookupService<VideoScreenViewModel>(VideoScreenViewModel::class.java.name)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // obtain VdoPlayerSupportFragment reference
        val vdoPlayerFragment =
            childFragmentManager.findFragmentById(R.id.vdo_player_fragment) as VdoPlayerSupportFragment
        // initialize the fragment
        vdoPlayerFragment.initialize(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Tablets keep their orientation; only phones are forced to landscape, and onDestroy
        // switches them back to portrait.
        if (!requireActivity().isTablet()) {
            requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stays null, so nothing is released, if initialization never succeeded.
        vdoPlayer?.release()
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (!requireActivity().isTablet()) {
            requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onInitializationSuccess(
        playerHost: PlayerHost?,
        player: VdoPlayer?,
        wasRestored: Boolean
    ) {
        vdoPlayer = player!!
        // Requires a signed-in user and throws otherwise; a missing name or email becomes an empty
        // string in the watermark.
        val user = FirebaseAuth.getInstance().currentUser!!
        binding.playerControlView.setPlayer(vdoPlayer!!)
        binding.playerControlView.setWatermark(
            user.displayName ?: "", user.email ?: ""
        )
        // Only emissions that differ from the previous value move the watermark, by one step each.
        val timerTriggerLiveData =
            viewModel.timerTrigger.distinctUntilChanged()
        // Observe the input LiveData and notify the observers only when it changes.
        timerTriggerLiveData.observe(viewLifecycleOwner) {
            changedPosition(binding.playerControlView.watermarkView, binding.root)
        }

        // Get video url to fetch otp from cloud function
        val (chapterVideo) = getKey<VdoScreen>()
        val functions = FirebaseFunctions.getInstance()
        val getVideoOtpFunction = functions.getHttpsCallable("getVideoOtp")
        val data = hashMapOf(
            "videoId" to chapterVideo.url
        )
        // Runs asynchronously; if the call fails or the result has no otp, nothing is loaded and
        // only the log line shows it.
        getVideoOtpFunction.call(data).addOnCompleteListener {
            Timber.e("Cloud Function called=>: ${it.isSuccessful}")
            if (it.isSuccessful) {
                val result = it.result?.data as? Map<*, *>
                if (result != null && result.containsKey("otp")) {
                    // Both values must be strings, and playbackInfo is expected alongside otp.
                    val otp = result["otp"] as String
                    val playbackInfo = result["playbackInfo"] as String
                    val vdoInitParams = VdoInitParams.Builder().setOtp(otp)
                        .setPlaybackInfo(playbackInfo).build()
                    vdoPlayer?.load(vdoInitParams)
                }
            }
        }



    }

    /**
     * Edges are checked before the move, so the watermark can pass an edge by up to one step
     * before it turns. For example, with a root 1000 wide, a watermark 200 wide and currentX at
     * 801, 801 + 200 > 1000, so velocityX becomes -STEP and x starts shrinking.
     */
    private fun changedPosition(tvWatermark: TextView, root: ViewGroup) {
        if (currentX + tvWatermark.width > root.width) {
            velocityX = -STEP
        } else if (currentX < 0) {
            velocityX = STEP
        }
        if (currentY + tvWatermark.height > root.height) {
            velocityY = -STEP
        } else if (currentY < 0) {
            velocityY = STEP
        }
        currentX += velocityX
        currentY += velocityY
        tvWatermark.x = currentX.toFloat()
        tvWatermark.y = currentY.toFloat()
    }

    override fun onInitializationFailure(playerHost: PlayerHost?, error: ErrorDescription?) {
        // Only logs the error; no video is loaded.
        Timber.e(error?.errorMsg)
    }

}
