/*
 * Navigation key for the video screen that carries the chapter video to play. It creates a
 * VdoFragment and registers a new VideoScreenViewModel, which the fragment looks up by its class
 * name.
 */
package com.app.microtutorials.ui.screens.videoplayer

import com.app.microtutorials.core.FragmentKey
import com.app.microtutorials.data.models.ChapterVideo
import com.zhuinden.simplestack.ServiceBinder
import com.zhuinden.simplestackextensions.fragments.KeyedFragment
import kotlinx.parcelize.Parcelize

@Parcelize
data class VdoScreen(val chapterVideo: ChapterVideo) : FragmentKey() {
    override fun instantiateFragment(): KeyedFragment {
        return VdoFragment()
    }

    override fun bindServices(serviceBinder: ServiceBinder) {
        val viewModel = VideoScreenViewModel()
        serviceBinder.addService(VideoScreenViewModel::class.java.name, viewModel)
    }
}
