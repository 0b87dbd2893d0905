/*
 * Base fragment for screens that render Compose UI. onCreateView returns a ComposeView that wraps
 * the subclass's FragmentContent in the app theme. The composition is disposed when the view
 * tree's lifecycle is destroyed.
 */
package com.app.microtutorials.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.app.microtutorials.ui.theme.MicroTutorialsTheme
import com.zhuinden.simplestackextensions.fragments.KeyedFragment

abstract class ComposeFragment : KeyedFragment() {

    /**
     * Subclasses supply the screen body here, and it is always drawn inside MicroTutorialsTheme.
     */
    @Composable
    abstract fun FragmentContent()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                MicroTutorialsTheme {
                    // This ties disposal to the fragment's view lifecycle, so the composition ends
                    // when the view is destroyed rather than when the ComposeView is detached.
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

                    FragmentContent()
                }
            }
        }
    }
}
