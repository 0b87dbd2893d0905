/*
 * Performs Simple-Stack fragment navigation with a fade transition for replace navigations. All
 * other handling comes from DefaultFragmentStateChanger.
 */
package com.app.microtutorials.core

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestackextensions.fragments.DefaultFragmentStateChanger

class FragmentStateChanger(fragmentManager: FragmentManager, containerId: Int) :
    DefaultFragmentStateChanger(fragmentManager, containerId) {

    override fun onReplaceNavigation(
        fragmentTransaction: FragmentTransaction,
        stateChange: StateChange
    ) {
        // This overrides the base class's replace animation with the standard fragment fade.
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
    }
}
