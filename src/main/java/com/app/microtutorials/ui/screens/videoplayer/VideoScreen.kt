/*
 * Parcelable navigation key for the video player. It carries the chapter and the download flag
 * that the fragment reads, creates VideoFragment, and binds a new VideoScreenViewModel under its
 * class name.
 */
package com.app.microtutorials.ui.screens.videoplayer

import com.app.microtutorials.core.FragmentKey
import com.app.microtutorials.data.models.ChapterVideo
import com.zhuinden.simplestack.ServiceBinder
import com.zhuinden.simplestackextensions.fragments.KeyedFragment
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoScreen(
    val chapterVideo: ChapterVideo,
    val downloadEnabledForUser: Boolean,
) : FragmentKey() {

    override fun instantiateFragment(): KeyedFragment = VideoFragment()

    override fun bindServices(serviceBinder: ServiceBinder) {
        serviceBinder.addService(VideoScreenViewModel::class.java.name, VideoScreenViewModel())
    }
}
