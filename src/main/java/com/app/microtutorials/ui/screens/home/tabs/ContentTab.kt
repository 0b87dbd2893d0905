/*
 * Four fixed values; declaration order sets ordinals, Videos 0 to Quiz 3.
 */
package com.app.microtutorials.ui.screens.home.tabs

enum class ContentTab {
    Videos,
    Notes,
    MCQ,
    Quiz
}
