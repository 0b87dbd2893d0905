/*
 * Runs QuizViewModel through QuizScreen and checks loading, answering, moving between questions,
 * the timer, failure and how results are delivered and stored. HostKey, the root screen, binds a
 * ResultCatcher and aliases it under QuizResultHandler's name, so the quiz can find a handler and
 * the tests can read every result it receives. Each test creates a new user, maps them to school
 * s1, builds the activity, and then open pushes QuizScreen and takes its view model from the
 * backstack. Time moves only through the main looper's idleFor, which is how the 5-minute timer is
 * run out.
 */
package com.app.microtutorials.ui.screens.quiz

import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import com.app.microtutorials.R
import com.app.microtutorials.core.FragmentKey
import com.app.microtutorials.core.FragmentStateChanger
import com.app.microtutorials.core.ResourceLoading
import com.app.microtutorials.data.models.UserInfo
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.ServiceBinder
import com.zhuinden.simplestack.SimpleStateChanger
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestack.navigator.Navigator
import com.zhuinden.simplestackextensions.fragments.KeyedFragment
import com.zhuinden.simplestackextensions.navigatorktx.backstack
import com.zhuinden.simplestackextensions.services.DefaultServiceProvider
import com.zhuinden.simplestackextensions.servicesktx.lookup
import kotlinx.parcelize.Parcelize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Keeps every result it receives, in arrival order, so a test can check both the count and the
 * contents.
 */
class ResultCatcher : QuizViewModel.QuizResultHandler {
    val results = mutableListOf<QuizResultData>()
    override fun onQuizResult(quizResult: QuizResultData) { results += quizResult }
}

/** Registers the result handler as HomeScreen does: a service, then an alias under the handler's name. */
@Parcelize
class HostKey : FragmentKey() {
    /**
     * A plain fragment that only fills the container while this key is at the bottom of the stack.
     */
    override fun instantiateFragment(): KeyedFragment = KeyedFragment()

    override fun bindServices(serviceBinder: ServiceBinder) {
        serviceBinder.addService(ResultCatcher::class.java.name, ResultCatcher())
        // The alias refers to the very instance added just above, so a lookup under either name
        // returns the same catcher.
        serviceBinder.addAlias(
            QuizViewModel.QuizResultHandler::class.java.name,
            serviceBinder.getService<Any>(ResultCatcher::class.java.name)
        )
    }
}

/**
 * Unlike HomeTestActivity it installs no global services and sets no theme, so the screens it
 * hosts find only scoped services such as HostKey's.
 */
class QuizTestActivity : FragmentActivity(), SimpleStateChanger.NavigationHandler {
    private lateinit var fragmentStateChanger: FragmentStateChanger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.container }
        setContentView(container)
        // Created before install for the same reason as in HomeTestActivity: install delivers the
        // first state change at once.
        fragmentStateChanger = FragmentStateChanger(supportFragmentManager, R.id.container)
        Navigator.configure().setStateChanger(SimpleStateChanger(this))
            .setScopedServices(DefaultServiceProvider())
            .install(this, container, History.of(HostKey()))
    }

    override fun onNavigationEvent(stateChange: StateChange) = fragmentStateChanger.handleStateChange(stateChange)
}

/** Runs on the Cloud Functions stand-in over firebase-seed.json, whose quiz q1 has two questions. */
@RunWith(RobolectricTestRunner::class)
class QuizViewModelTest {
    private lateinit var activity: QuizTestActivity
    private lateinit var uid: String
    private val backstack get() = activity.backstack
    /**
     * Found by its class name among the scoped services that HostKey binds.
     */
    private val results get() = backstack.lookup<ResultCatcher>().results

    @Before
    fun setUp() {
        // A new student of school s1 for each test, so no earlier result is on record.
        uid = Firebase.auth.createUserWithEmailAndPassword("${System.nanoTime()}@test.dev", "secret1").result.user!!.uid
        // Maps the new user to school s1 before the activity is built, so the quiz and
        // storedResult use s1's data.
        Firebase.database.getReference("Microtutorials/UserSchools/$uid").setValue("s1")
        activity = Robolectric.buildActivity(QuizTestActivity::class.java).setup().get()
    }

    /**
     * Advances the main looper's clock by millis, 100 ms by default, and runs every task that
     * comes due.
     */
    private fun settle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun open(quizId: String): QuizViewModel {
        backstack.goTo(QuizScreen(quizId))
        settle()
        // The lookup follows settle, so QuizScreen's services are bound by the time it runs.
        return backstack.lookup()
    }

    /** The texts on screen, read from the shown fragment's composition. */
    private fun texts(): List<String> {
        // Takes the first child of the fragment's view as the Compose root and reads the texts of
        // its unmerged semantics tree in pre-order.
        val view = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView() as ViewGroup
        fun walk(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::walk)
        return walk((view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun assertShows(vararg text: String) = texts().let { assertTrue("$it", it.containsAll(text.toList())) }

    /**
     * Reads the user's record under school s1 and returns the stored result for q1 as a score over
     * the total, for example "1/2".
     */
    private fun storedResult() = Firebase.database.getReference("SchoolsData/s1/Users/$uid").get().result
        .getValue(UserInfo::class.java)!!.getQuizResult("q1")

    @Test
    fun loadsAndMovesOnOnlyOnceTheQuestionIsAnswered() {
        val quiz = open("q1")
        assertEquals(2, quiz.quizState.value!!.asData()!!.questions.size)
        // Both texts are accepted because a one-second tick may already have passed during the
        // settle in open.
        assertTrue(quiz.timeRemainingString.value!!.matches(Regex("(5m 0s|4m 59s) left")))
        assertShows("Motion quiz (1/2)", quiz.timeRemainingString.value!!, "1. Unit of force?")
        // Submitting with no answer for the current question leaves the index at 0.
        quiz.submitQuiz()
        assertEquals(0, quiz.currentQuestionIndexLiveData.value)
        quiz.setAnswerForQuestion(0, 1)
        quiz.setAnswerForQuestion(0, 0)
        // A later answer for the same question replaces the earlier one, so the map keeps question
        // 0 mapped to option 0.
        assertEquals(mapOf(0 to 0), quiz.quizAnswersMap.value)
        quiz.submitQuiz()
        settle(1_000)
        assertEquals(1, quiz.currentQuestionIndexLiveData.value)
        assertShows("Motion quiz (2/2)", quiz.timeRemainingString.value!!, "2. 2 + 2?")
    }

    @Test
    fun submitOnTheLastQuestionShowsTheResultAndRecordsIt() {
        val quiz = open("q1")
        quiz.setAnswerForQuestion(0, 0)
        quiz.submitQuiz()
        quiz.setAnswerForQuestion(1, 0)
        quiz.submitQuiz()
        settle()
        val result = backstack.top<QuizResultScreen>().result
        assertEquals(listOf(result), results)
        // The correct answers are 0 and 1, while the user chose 0 for both. Only the first is
        // right, which gives 1/2.
        assertEquals(listOf(0, 1), result.questions.map { it.answerIndex })
        assertEquals(listOf(UserAnswer(0, 0), UserAnswer(1, 0)), result.answers)
        assertShows("You have scored 1/2 in the quiz")
        assertEquals("1/2", storedResult())
    }

    @Test
    fun whenTheTimeRunsOutContinueSendsWhatWasAnswered() {
        val quiz = open("q1")
        quiz.setAnswerForQuestion(0, 1)
        // 300,000 ms is 5 minutes, the starting time shown above, so the timer runs out.
        settle(300_000)
        assertShows("Time Expired")
        quiz.submitQuiz()
        settle()
        // The result reports 2 questions, 0 correct and only the answer given, option 1 for
        // question 0, which is wrong.
        assertEquals(QuizResultData(2, 0, results.single().questions, listOf(UserAnswer(0, 1))), results.single())
        assertEquals("0/2", storedResult())
    }

    @Test
    fun anUnknownQuizGivesTheError() {
        val quiz = open("nope")
        val state = quiz.quizState.value as ResourceLoading.Failure
        assertEquals("Quiz not found", state.errorMessage)
        assertShows("Error", "Quiz not found")
        // Submitting while the quiz is in its failed state adds an error instead of sending a
        // result.
        quiz.submitQuiz()
        settle()
        assertEquals(listOf("Error loading quiz"), quiz.errorsList.value)
    }
}
