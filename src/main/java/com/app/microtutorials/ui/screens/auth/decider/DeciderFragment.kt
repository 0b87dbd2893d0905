/*
 * Shows a full-screen Compose view driven by two LiveData flags from a DeciderViewModel taken from
 * the backstack. While loading is true it shows a centred spinner. Once loading is false and
 * pending is true, it shows a looping waiting animation with a message asking the user to wait for
 * approval. When neither flag is set, the box stays empty.
 */
package com.app.microtutorials.ui.screens.auth.decider

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.app.microtutorials.R
import com.app.microtutorials.core.ComposeFragment
import com.app.microtutorials.ui.theme.AppTheme
import com.zhuinden.simplestackextensions.fragmentsktx.backstack
import com.zhuinden.simplestackextensions.servicesktx.lookup
import timber.log.Timber

class DeciderFragment : ComposeFragment() {

  @Composable override fun FragmentContent() {
    // remember keeps the lookup from running again on every recomposition; the view model must
    // already be registered in the backstack, which DeciderScreen.bindServices does.
    val viewModel = remember { backstack.lookup<DeciderViewModel>() }
    // Both flags read as false until their LiveData first emits, so nothing is drawn at first.
    val loading by viewModel.loading.observeAsState(false)
    val pending by viewModel.pending.observeAsState(false)
    // Logs at error level on every recomposition, not only when a flag changes.
    Timber.e("DeciderFragment: loading: $loading, pending: $pending")
    Box(
      modifier = Modifier.fillMaxSize()
    ) {
      // loading indicator
      if (loading) {
        CircularProgressIndicator(
          modifier = Modifier.align(Alignment.Center),
          color = AppTheme.colors.primaryColor
        )
      }
      // pending approval indicator
      if (pending && !loading) {
        // The !loading check means the spinner wins when both flags are true, so the two views
        // never overlap.
        Column(
          modifier = Modifier.align(Alignment.Center),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.CenterHorizontally
        ) {
          val composition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(R.raw.waiting)
          )
          // Plays at half speed and repeats 10000 times, so it keeps looping for as long as the
          // wait normally lasts.
          LottieAnimation(
            composition = composition,
            modifier = Modifier.size(150.dp),
            speed = 0.5f,
            iterations = 10000
          )
          Spacer(modifier = Modifier.height(20.dp))
          Text("Please wait for the approval of your request", color = AppTheme.colors.primaryColor)
        }
      }
    }
  }

}
