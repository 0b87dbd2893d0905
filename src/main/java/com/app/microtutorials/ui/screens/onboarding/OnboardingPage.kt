/*
 * Defines the fixed set of onboarding pages as a sealed class, so each page is a singleton object
 * with an illustration resource, a headline and a description.
 */
package com.app.microtutorials.ui.screens.onboarding

import com.app.microtutorials.R

sealed class OnboardingPage(
    val imageRes: Int,
    val title: String,
    val description: String
) {
    /**
     * Pages hold no per-instance state, so the same object can be shown again without being
     * rebuilt.
     */
    object FirstPage : OnboardingPage(
        R.drawable.illustration_1,
        "Never worry again about Microbiology",
        "Microtutorials will make it easy as a piece of cake!"
    )

    object SecondPage : OnboardingPage(
        R.drawable.illustration_2,
        "Quick and easy learning",
        "Easy and fast learning at any time to help you improve various skills"
    )

    object ThirdPage : OnboardingPage(
        R.drawable.illustration_3,
        "Create your own study plan",
        "Study according to the study plan, make study more motivated"
    )
}
