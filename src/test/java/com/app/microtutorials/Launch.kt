/*
 * Drives the app step by step inside a JVM test. run parses the steps property and applies each
 * step to the Compose tree or the activity, then calls show. show first lets 500 ms pass through
 * settle. It then prints the top back-stack key, the visible view texts and the Compose text
 * nodes, and writes a PNG of the last root. Main-clock auto-advance stays off for the whole run,
 * so time moves only through settle.
 */
package com.app.microtutorials

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.zhuinden.simplestackextensions.navigatorktx.backstack
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's host here: starts App and MainActivity under Robolectric, then performs the steps of
 * -Dsteps ("tap:Text;type:Hint=value;back;wait:ms", separated by ';'), printing the screen after
 * each and saving a screenshot to target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class Launch {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        compose.mainClock.autoAdvance = false // spinners never let the clock settle
        show(0, "start")
        // Blank pieces are dropped, so "tap:Login;;back;" runs two steps, numbered 1 and 2. An
        // unset property runs none. Appending ':' before the split lets a bare verb such as "back"
        // give ("back", ""), and removeSuffix strips the added ':' again, so "wait:300" gives
        // ("wait", "300").
        System.getProperty("steps").orEmpty().split(';').filter { it.isNotBlank() }.forEachIndexed { i, step ->
            val (verb, arg) = (step.trim() + ":").split(':', limit = 2).let { it[0] to it[1].removeSuffix(":") }
            // Each verb acts on the first matching node only, and with no match the action on [0]
            // fails the test. tap searches the unmerged tree. type matches editable nodes whose
            // text contains the part before '=', and it throws when there is no '=' because the
            // list has no second part. wait takes milliseconds.
            when (verb) {
                "tap" -> compose.onAllNodes(hasText(arg), useUnmergedTree = true)[0].performClick()
                "type" -> arg.split('=', limit = 2).let { (field, value) ->
                    compose.onAllNodes(hasSetTextAction() and hasText(field, substring = true))[0].performTextInput(value)
                }
                "back" -> compose.activityRule.scenario.onActivity { it.onBackPressed() }
                "wait" -> settle(arg.toLong())
                else -> error("Unknown step $step")
            }
            // Steps are numbered from 1 because screenshot 0 is the start screen, so file numbers
            // match step numbers.
            show(i + 1, step)
        }
    }

    /**
     * Advances the Compose clock and then runs the main looper for the same span, so both Compose
     * frames and posted Android messages get to run.
     */
    private fun settle(ms: Long) {
        compose.mainClock.advanceTimeBy(ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    private fun show(index: Int, step: String) {
        settle(500)
        var screen = ""
        // onActivity blocks until the block has run, so screen is already set when the println
        // below reads it.
        compose.activityRule.scenario.onActivity { activity ->
            screen = activity.backstack.top<Any>().javaClass.simpleName
            viewTexts(activity.window.decorView).forEach { println("  view: $it") }
        }
        println("[$index] $step -> $screen")
        // A field prints its label text in brackets, followed by its current EditableText. A plain
        // node prints only its joined Text.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text) or hasSetTextAction())
            .fetchSemanticsNodes().forEach { node ->
                val text = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")
                val field = node.config.getOrNull(SemanticsProperties.EditableText)
                println(if (field != null) "  field: [$text] $field" else "  text: $text")
            }
        val roots = compose.onAllNodes(isRoot())
        // When several roots exist, the last one listed is the one captured.
        val image = roots[roots.fetchSemanticsNodes().size - 1].captureToImage().asAndroidBitmap()
        // The path is relative to the working directory of the test. A later run overwrites the
        // PNG with the same index.
        File("target/screens").mkdirs()
        File("target/screens/$index.png").outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Walks the tree depth first in child-index order and collects only TextViews that are shown
     * and non-empty. Any other leaf view adds nothing.
     */
    private fun viewTexts(view: View): List<String> = when {
        view is TextView && view.isShown && view.text.isNotEmpty() -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
