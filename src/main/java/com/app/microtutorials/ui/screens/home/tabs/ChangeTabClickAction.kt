/*
 * Packs a fixed tab and view model into a no-argument callback that calls changeTab with that tab.
 */
package com.app.microtutorials.ui.screens.home.tabs

import com.app.microtutorials.ui.screens.home.HomeViewModel

class ChangeTabClickAction(
    private val homeViewModel: HomeViewModel,
    private val tab: ContentTab
) : Function0<Unit> {
    override fun invoke(
    ) {
        homeViewModel.changeTab(tab = tab)
    }
}
