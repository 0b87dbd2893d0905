/*
 * Shows the splash artwork and, when the view model reports that an update is required, an update
 * dialog on top of it. The view model is looked up from the backstack and its update info is
 * observed as Compose state. The confirm button opens the update URL in another app. Closing the
 * dialog is allowed only when the update is not forced, and it replaces the splash on the
 * backstack with the decider screen for a signed-in user or onboarding otherwise.
 */
package com.app.microtutorials.ui.screens.auth.splash

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.app.microtutorials.R
import com.app.microtutorials.core.ComposeFragment
import com.app.microtutorials.ui.screens.auth.decider.DeciderScreen
import com.app.microtutorials.ui.screens.onboarding.OnboardingScreen
import com.app.microtutorials.ui.theme.AppTheme
import com.app.microtutorials.utils.isTablet
import com.google.firebase.auth.FirebaseAuth
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestackextensions.fragmentsktx.backstack
import com.zhuinden.simplestackextensions.fragmentsktx.lookup

class SplashFragment : ComposeFragment() {
	/**
	 * Used only to pick the next screen, by whether a Firebase user is currently signed in.
	 */
	val auth = FirebaseAuth.getInstance()

	/**
	 * Lazy, so the lookup runs on first use inside FragmentContent and not when the fragment is
	 * constructed.
	 */
	private val viewModel by lazy {
		lookup<SplashViewModel>()
	}

	@Composable
	override fun FragmentContent() {
		// The context is cast to AppCompatActivity for starting the update intent and for the
		// tablet check; any other context type throws here.
		val activity = LocalContext.current as AppCompatActivity
		// This is null until the LiveData emits, and while it is null only the splash art is
		// drawn.
		val updateInfo by viewModel.updateInfoState.observeAsState()

		updateInfo?.let { info ->
			if (info.isUpdateRequired) {
				// A null forceUpdate counts as not forced. For example, with forceUpdate = true,
				// back presses and outside taps do nothing, so the confirm button is the only
				// action left.
				AlertDialog(
					onDismissRequest = {
						if (updateInfo?.forceUpdate?.not() ?: true) {
							// replaceTop swaps the splash out of the stack, so pressing back from
							// the next screen does not return here.
							backstack.replaceTop(
								if (auth.currentUser != null)
									DeciderScreen()
								else
									OnboardingScreen(),
								StateChange.REPLACE
							)
						}
					},
					confirmButton = {
						Button(
							onClick = {
								val intent = Intent(Intent.ACTION_VIEW)
								intent.data = Uri.parse(updateInfo?.updateUrl)
								ContextCompat.startActivity(activity, intent, null)
							},
							colors = ButtonDefaults.buttonColors(backgroundColor = AppTheme.colors.primaryColor, contentColor = Color.White)
						) {
							// Any null text field in the update info renders as an empty string,
							// not as "null".
							Text(text = updateInfo?.buttonText ?: "")
						}
					},
					dismissButton = {
						if (updateInfo?.forceUpdate?.not() ?: true) {
							// The cancel button exists only for non-forced updates and navigates
							// the same way as onDismissRequest.
							TextButton(
								onClick = {
									backstack.replaceTop(
										if (auth.currentUser != null)
											DeciderScreen()
										else
											OnboardingScreen(),
										StateChange.REPLACE
									)
								}
							) {
								// This passes the TextButton's RowScope receiver to the label
								// helper.
								SplashDialogLabels.cancelLabel(this)
							}
						}
					},
					title = {
						Text(text = updateInfo?.title ?: "")
					},
					text = {
						Text(text = updateInfo?.body ?: "")
					}
				)
			}
		}

		// Box draws its children in order, so the three corner images are painted over the
		// centered logo column wherever they overlap.
		Box(
			modifier = Modifier.fillMaxSize()
		) {
			// center
			Column(
				modifier = Modifier
					.width(270.dp)
					.align(Alignment.Center),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				// The logo stretches to the 270dp column width, and the welcome icon keeps its
				// intrinsic size.
				Image(
					painter = painterResource(id = R.drawable.main_logo),
					contentDescription = null,
					modifier = Modifier.fillMaxWidth()
				)
				Image(
					painter = painterResource(id = R.drawable.icon_welcome),
					contentDescription = null
				)
			}

			// top start
			Image(
				painter = painterResource(id = R.drawable.edge_3),
				contentDescription = null,
				modifier = Modifier
					.fillMaxWidth(if (activity.isTablet()) 0.3f else 0.8f)
					.align(Alignment.TopStart),
				contentScale = ContentScale.FillWidth
			)

			// bottom end
			Image(
				painter = painterResource(id = R.drawable.edge_2),
				contentDescription = null,
				modifier = Modifier
					.fillMaxHeight(0.25f)
					.align(Alignment.BottomEnd),
				contentScale = ContentScale.FillHeight
			)

			// bottom start
			Image(
				painter = painterResource(id = R.drawable.edge_1),
				contentDescription = null,
				modifier = Modifier
					.fillMaxHeight(0.33f)
					.align(Alignment.BottomStart),
				contentScale = ContentScale.FillHeight
			)
		}
	}
}
