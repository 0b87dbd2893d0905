/*
 * Drives the home screen under Robolectric and checks what its view model and Compose UI show as
 * the user browses categories, opens courses, switches tabs, downloads files and logs out. Each
 * test calls open, which writes chapter file URLs pointing at a local HTTP server into the
 * database, signs in, saves school s4, builds HomeTestActivity and takes HomeViewModel from the
 * backstack. settle and settleUntil then pump the main looper and lay out every Compose root, so
 * the semantics tree the helpers read is current. The server sends a 50,000-byte body, and paths
 * under /slow stop after 1000 bytes until the release latch opens, so a download can be caught
 * partway through. tearDown drains the looper, opens the latch, stops the server and signs out, in
 * that order.
 */
package com.app.microtutorials.ui.screens.home

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.app.microtutorials.R
import com.app.microtutorials.app.App
import com.app.microtutorials.core.DownloadHandler
import com.app.microtutorials.core.DownloadState
import com.app.microtutorials.core.DownloadType
import com.app.microtutorials.core.DownloadedFile
import com.app.microtutorials.core.FragmentStateChanger
import com.app.microtutorials.core.toMD5
import com.app.microtutorials.data.models.ChapterMCQ
import com.app.microtutorials.data.models.ChapterVideo
import com.app.microtutorials.data.prefs.PrefsRepo
import com.app.microtutorials.ui.screens.auth.changePassword.ChangePasswordScreen
import com.app.microtutorials.ui.screens.auth.login.LoginScreen
import com.app.microtutorials.ui.screens.home.tabs.ContentTab
import com.app.microtutorials.ui.screens.pdfviewer.PDFViewerScreen
import com.app.microtutorials.ui.screens.quiz.QuizResultData
import com.app.microtutorials.ui.screens.quiz.QuizScreen
import com.app.microtutorials.ui.screens.quiz.QuizViewModel
import com.app.microtutorials.ui.screens.videoplayer.VdoScreen
import com.app.microtutorials.ui.screens.videoplayer.VideoScreen
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.sun.net.httpserver.HttpServer
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.SimpleStateChanger
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestack.navigator.Navigator
import com.zhuinden.simplestackextensions.navigatorktx.backstack
import com.zhuinden.simplestackextensions.services.DefaultServiceProvider
import com.zhuinden.simplestackextensions.servicesktx.lookup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import unnamed.HomeScreen
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Hosts HomeScreen as MainActivity does, on the App's global services. */
class HomeTestActivity : AppCompatActivity(), SimpleStateChanger.NavigationHandler {
    /**
     * Assigned in onCreate before the navigator is installed, because installing delivers the
     * first state change straight to onNavigationEvent, which uses this field.
     */
    private lateinit var fragmentStateChanger: FragmentStateChanger

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the AppCompat theme applies to the window and to the
        // fragments and dialogs created afterwards.
        setTheme(R.style.Theme_MicroTutorials)
        super.onCreate(savedInstanceState)
        // The id is the one FragmentStateChanger puts fragments into and the one screen() reads
        // the current fragment from.
        val container = FrameLayout(this).apply { id = R.id.container }
        setContentView(container)
        fragmentStateChanger = FragmentStateChanger(supportFragmentManager, R.id.container)
        // The App's global services are passed in so the DownloadHandler and PrefsRepo this screen
        // uses are the same objects the test reads through downloads and prefs. The history starts
        // with a single HomeScreen.
        Navigator.configure().setStateChanger(SimpleStateChanger(this))
            .setGlobalServices((application as App).globalServices)
            .setScopedServices(DefaultServiceProvider())
            .install(this, container, History.of(HomeScreen()))
    }

    /**
     * Each backstack change becomes fragment transactions in the container.
     */
    override fun onNavigationEvent(stateChange: StateChange) = fragmentStateChanger.handleStateChange(stateChange)
}

/** Runs on school s4 of firebase-seed.json; its files are served from 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class HomeViewModelTest {
    /**
     * Sized so a slow response's first 1000 bytes are 1000 / 50,000 = 2% of the declared length,
     * which is the progress the slow-download tests wait for.
     */
    private val body = ByteArray(50_000) { it.toByte() }
    /**
     * Has a single count, so one countDown lets every waiting slow response finish. tearDown also
     * counts it down so that no handler thread stays blocked for the full timeout.
     */
    private val release = CountDownLatch(1)
    /**
     * Port 0 lets the system choose a free port, which open reads back from server.address.port.
     * Handlers run on the server's own thread, not on the main looper.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use {
                // Paths under /slow send a first part and wait for the test to let the rest go.
                val slow = exchange.requestURI.path.startsWith("/slow")
                // A slow path writes only bytes 0 to 999 at first.
                it.write(body, 0, if (slow) 1000 else body.size)
                // The flush pushes the first part to the client before the wait, so progress can
                // reach 2% while the handler is blocked.
                it.flush()
                // If the latch is not released within 5 seconds, the remaining 49,000 bytes are
                // never written and the response ends short of its declared length.
                if (slow && release.await(5, TimeUnit.SECONDS)) it.write(body, 1000, body.size - 1000)
            }
        }
        start()
    }
    private val app = RuntimeEnvironment.getApplication() as App
    private lateinit var activity: HomeTestActivity
    private lateinit var model: HomeViewModel
    /**
     * Read through the activity, so it is only valid after open has built it.
     */
    private val backstack get() = activity.backstack
    /**
     * Both services are fetched from the App's global services under their class names and cast.
     * The tests use them to watch download state and the saved school id.
     */
    private val downloads get() = app.globalServices.getService(DownloadHandler::class.java.name) as DownloadHandler
    private val prefs get() = app.globalServices.getService(PrefsRepo::class.java.name) as PrefsRepo

    private fun open(email: String, videoPath: String = "/v1.mp4", mcqPath: String = "/p1.pdf") {
        val chapter = "SchoolsData/s4/Courses/m1/chapters"
        val base = "http://127.0.0.1:${server.address.port}"
        Firebase.database.getReference("$chapter/ch1/videos/v1/url").setValue("$base$videoPath")
        Firebase.database.getReference("$chapter/ch1/notes/n1/url").setValue("$base/n1.pdf")
        Firebase.database.getReference("$chapter/ch1/mcqs/p1/url").setValue("$base$mcqPath")
        Firebase.database.getReference("$chapter/ch2/videos/v3/url").setValue("$base/v3.mp4")
        Firebase.auth.signInWithEmailAndPassword(email, "secret1")
        prefs.saveSchoolID("s4")
        activity = Robolectric.buildActivity(HomeTestActivity::class.java).setup().get()
        // The lookup succeeds here because installing the navigator has already bound HomeScreen's
        // services.
        model = backstack.lookup()
        settle()
    }

    /** Ends with nothing left on the main looper, or Compose's dispatcher waits on it in the next test. */
    @After
    fun tearDown() {
        // settle runs first so main-looper work from the test is done. release then frees any slow
        // response still waiting, and only after that is the server stopped without delay.
        settle()
        release.countDown()
        server.stop(0)
        Firebase.auth.signOut()
    }

    /** Runs what is due, then lays the composition out as a frame would (lazy grids place their items then). */
    private fun settle() = repeat(3) {
        // Moves the main looper's clock 100 ms ahead and runs every task that comes due. Doing
        // this three times lets work posted by earlier tasks run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The guard allows settle to run before open has built the activity. Laying out each root
        // places items that lazy layouts only compose during layout.
        if (::activity.isInitialized) roots(activity.window.decorView).forEach { it.measureAndLayoutForTest() }
    }

    /**
     * Polls for at most 5 seconds of wall time and sleeps 10 ms between checks so the server and
     * downloader threads can progress. It does not fail on timeout; the assertions that follow
     * report the problem.
     */
    private fun settleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            settle()
        }
    }

    /**
     * Walks the view tree depth first and collects every Compose root. A dialog has its own
     * window, so callers pass that window's decor view to search inside it.
     */
    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Uses the unmerged tree so each text is its own node. The list is in pre-order, with each
     * parent before its children, and click depends on that order.
     */
    private fun nodes(view: View): List<SemanticsNode> {
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::walk)
        return roots(view).flatMap { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /**
     * Joins the node's Text entries with its EditableText, if any, so the texts typed into fields
     * also count.
     */
    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
    /**
     * The decor view of the most recently shown dialog, searched separately because it is not part
     * of screen().
     */
    private fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView
    private fun texts(view: View = screen()) = nodes(view).flatMap { it.texts() }
    /**
     * Passes when every given text appears anywhere, in any order, among others. On failure the
     * message lists every text that was found.
     */
    private fun assertShows(vararg text: String, view: View = screen()) = texts(view).let { assertTrue("$it", it.containsAll(text.toList())) }

    /** Clicks the innermost clickable element that holds the text. */
    private fun click(text: String, view: View = screen()) {
        // Gathers a node's own texts and those of all its descendants, because a clickable row
        // usually holds its label in child nodes.
        fun SemanticsNode.all(): List<String> = texts() + children.flatMap { it.all() }
        // In pre-order a matching ancestor comes before its matching descendants, so last picks
        // the deepest one. For example, if both a dialog surface and its Yes button held "Yes" and
        // were clickable, the button would be chosen. The call throws when no clickable node holds
        // the text.
        nodes(view).last { SemanticsActions.OnClick in it.config && text in it.all() }.config[SemanticsActions.OnClick].action!!()
        settle()
    }

    /**
     * single throws unless exactly one loaded course is named Maths.
     */
    private fun maths() = model.allCoursesLiveData.value!!.single { it.name == "Maths" }
    private fun chapters() = model.currentSelectedCourse.value!!.getAvailableChapters()
    /**
     * The path a finished download is expected at: cacheDir/downloads/, then the MD5 of the URL,
     * then the extension.
     */
    private fun downloaded(url: String, ext: String) = File(app.cacheDir, "downloads/${url.toMD5()}.$ext")

    /** Opens Maths and starts its MCQ download from the slow path, which holds at 2% until released. */
    private fun startSlowMCQDownload(): ChapterMCQ {
        // The MCQ URL points at the slow path, so its response holds after the first 1000 bytes.
        open("home@test.dev", mcqPath = "/slow/p1.pdf")
        model.onCourseClicked(maths())
        settle()
        val mcq = chapters()[0].getAvailableMCQs().single()
        model.onMCQDownload(mcq)
        // The wait stops at 2% because 1000 of the 50,000 declared bytes have arrived and the rest
        // is held by release.
        settleUntil { (downloads.downloadState.value as? DownloadState.Downloading)?.progress == 2 }
        return mcq
    }

    @Test
    fun homeTabListsCategoriesAndTheirVisibleCoursesAndOpensOnlyEnrolledOnes() {
        open("home@test.dev")
        assertEquals(listOf("Year 1", "Year 2"), model.allCategoriesLiveData.value!!.map { it.name })
        assertShows("Hi, Hana", "Year 1", "Year 2", "Home", "My Courses", "Account")

        click("Year 2")
        assertEquals(listOf("History"), model.yearCourses.value!!.map { it.name })
        // Going back from Year 2's course list clears the category, which brings back the category
        // list where Year 1 can be clicked.
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        click("Year 1")
        assertEquals(listOf("Art", "Maths"), model.yearCourses.value!!.map { it.name })
        assertShows("Year 1", "Art", "Maths")

        click("Art")
        // Opening a course the user is not enrolled in adds an error and leaves no course
        // selected.
        assertEquals(listOf("You are not enrolled in this course"), model.errorsList.value)
        assertNull(model.currentSelectedCourse.value)
        model.dismissError()
        click("Maths")
        assertEquals("Maths", model.currentSelectedCourse.value!!.name)
        assertShows("Videos", "Notes", "MCQ", "Quiz", "Algebra", "Geometry")
    }

    @Test
    fun courseDetailsSwitchTabsExpandChaptersAndOpenTheirItems() {
        open("home@test.dev")
        model.onCourseClicked(maths())
        settle()
        // Clicking a chapter title expands it. expandedChaptersList holds chapter ids, so Algebra
        // appears as ch1.
        click("Algebra")
        assertEquals(listOf("ch1"), model.expandedChaptersList.value)
        assertShows("01", "Equations", "02:05", "02", "Graphs")
        click("Notes")
        assertEquals(ContentTab.Notes, model.contentTab.value)
        assertShows("Algebra", "Algebra notes")
        // The Notes tab lists only chapters that have notes, so Geometry is not shown.
        assertFalse("Geometry" in texts())
        click("MCQ")
        assertTrue("Algebra MCQ" in texts())
        click("Quiz")
        assertShows("Algebra quiz", "3/4")
        // A second click on the same chapter collapses it again, which empties the list.
        click("Algebra")
        assertEquals(emptyList<String>(), model.expandedChaptersList.value)
        assertFalse("Algebra quiz" in texts())

        val (v1, v2) = chapters()[0].getAvailableVideos()
        // The first two videos of ch1 lead to different keys: v1 to VideoScreen with its flag
        // true, and v2 to VdoScreen.
        model.onVideoClicked(v1)
        assertEquals(VideoScreen(v1, true), backstack.top<Any>())
        model.onVideoClicked(v2)
        assertEquals(VdoScreen(v2), backstack.top<Any>())
        val notes = chapters()[0].getAvailableNotes().single()
        model.onNotesClicked(notes)
        // Notes open in the PDF viewer with their URL, their id and false.
        assertEquals(PDFViewerScreen(notes.url, "n1", false), backstack.top<Any>())
        model.onMCQClicked(chapters()[0].getAvailableMCQs().single())
        assertEquals("p1", backstack.top<PDFViewerScreen>().id)
        model.onQuizClicked(chapters()[0].getAvailableQuizzes().single())
        assertEquals("z1", backstack.top<QuizScreen>().quizId)
    }

    @Test
    fun myCoursesGroupsEnrolledCoursesProfileShowsTheUserAndLogoutGoesToLogin() {
        open("home@test.dev")
        click("My Courses")
        // The tabs are indexed in order: 0 Home, 1 My Courses, 2 Account.
        assertEquals(1, model.currentTab.value)
        // Only enrolled courses are grouped under their year, so Art is left out of Year 1.
        assertEquals(mapOf("Year 1" to listOf("Maths"), "Year 2" to listOf("History")),
            model.myCourses.value!!.entries.associate { (year, courses) -> year.name to courses.map { it.name } })
        assertShows("Year 1", "Maths", "Year 2", "History")

        click("Account")
        assertShows("Hana", "home@test.dev", "555-0100", "U-17", "Change password", "Logout")
        click("Change password")
        assertTrue(backstack.top<Any>() is ChangePasswordScreen)
        backstack.goBack()
        settle()
        click("Logout")
        // The dialog is driven by showLogoutDialog. No sets it to false, and Yes leads to the
        // login screen.
        assertEquals(true, model.showLogoutDialog.value)
        assertShows("Log out", "Are you sure you want to log out?", "Yes", "No", view = dialog())
        click("No", dialog())
        assertEquals(false, model.showLogoutDialog.value)
        click("Logout")
        click("Yes", dialog())
        assertTrue(backstack.top<Any>() is LoginScreen)
        assertNull(Firebase.auth.currentUser)
        // Logging out signs the user out of Firebase and clears the saved school id.
        assertNull(prefs.getSchoolID())
    }

    @Test
    fun myCoursesStaysEmptyWhenNoCategoryLoads() {
        val categories = Firebase.database.getReference("SchoolsData/s4/Categories")
        // The categories are saved first so the finally block can put them back for the tests that
        // follow.
        val saved = categories.get().result.value
        categories.setValue(null)
        try {
            open("home@test.dev")
            click("My Courses")
            assertEquals(emptyMap<Any, Any>(), model.myCourses.value)
        } finally {
            categories.setValue(saved)
        }
    }

    @Test
    fun aQuizResultReachesHomeThroughTheHandlerAliasAndShowsUntilDismissed() {
        open("home@test.dev")
        // Looked up by the handler interface's name, which resolves through the alias HomeScreen
        // registers.
        val handler = backstack.lookupService<QuizViewModel.QuizResultHandler>(QuizViewModel.QuizResultHandler::class.java.name)
        handler.onQuizResult(QuizResultData(totalQuestions = 4, correctAnswers = 3))
        settle()
        assertShows("Quiz Result", "Total Questions: 4", "Correct Answers: 3", view = dialog())
        click("OK", dialog())
        assertNull(model.quizResultState.value)
    }

    @Test
    fun backClosesTheCourseThenGoesToTheFirstTabThenClearsTheCategoryThenLeaves() {
        open("home@test.dev")
        // Presses back, then settles so the UI and the view model reflect the change before the
        // next check.
        val back = { activity.onBackPressedDispatcher.onBackPressed(); settle() }
        click("My Courses")
        click("Maths")
        // Back first closes the open course but keeps the My Courses tab.
        back()
        assertNull(model.currentSelectedCourse.value)
        assertEquals(1, model.currentTab.value)
        back()
        // The next back returns to the first tab.
        assertEquals(0, model.currentTab.value)

        click("Year 1")
        click("Maths")
        back()
        assertNull(model.currentSelectedCourse.value)
        assertEquals("Year 1", model.currentCategory.value!!.name)
        back()
        assertNull(model.currentCategory.value)
        // With the category cleared, no back callback is enabled, so a further back would leave
        // the activity.
        assertFalse(activity.onBackPressedDispatcher.hasEnabledCallbacks())
    }

    @Test
    fun downloadsShowProgressMarkTheItemsAndDeleteRemovesFileAndMark() {
        open("home@test.dev", videoPath = "/slow/v1.mp4")
        model.onCourseClicked(maths())
        settle()
        val progress = mutableListOf<Int>()
        // Records the progress of every Downloading state, so the test can see both the held 2%
        // and the final 100.
        downloads.downloadState.observeForever { if (it is DownloadState.Downloading) progress += it.progress }
        val video = chapters()[0].getAvailableVideos()[0]
        val notes = chapters()[0].getAvailableNotes().single()

        model.onVideoDownload(video)
        settleUntil { progress.lastOrNull() == 2 }
        assertShows("Downloading", "2%", "Cancel", view = dialog())
        release.countDown()
        settleUntil { downloads.downloadState.value == DownloadState.IDLE }
        model.onNotesDownload(notes)
        settleUntil { downloads.downloadState.value == DownloadState.IDLE }
        assertEquals(100, progress.last())
        assertEquals(body.size.toLong(), downloaded(video.url, "mp4").length())
        assertEquals(body.size.toLong(), downloaded(notes.url, "pdf").length())
        val files = downloads.downloadedFiles.value!!
        // The video check also takes the user info, unlike the notes check.
        assertTrue(video.isDownloaded(files, model.userInfo.value) && notes.isDownloaded(files))

        // Built from the MD5 of the URL and the type, the same key the handler's list uses.
        val videoFile = DownloadedFile(video.url.toMD5(), DownloadType.Video)
        model.onDeleteClicked(videoFile)
        settle()
        assertShows("Are you sure you want to delete this file?", "Yes", "No", view = dialog())
        click("Yes", dialog())
        assertNull(model.selectedDownload.value)
        assertFalse(downloaded(video.url, "mp4").exists())
        // Only the notes entry remains in the downloaded list.
        assertEquals(listOf(DownloadedFile(notes.url.toMD5(), DownloadType.PDF)), downloads.downloadedFiles.value)
    }

    @Test
    fun aDownloadThatEndsBeforeTheNextFrameLeavesItsDialogSafeToTap() {
        val mcq = startSlowMCQDownload()
        release.countDown() // the rest of the file arrives at once; its callbacks wait on the main looper
        val end = System.currentTimeMillis() + 5000
        // Waits until no thread named with the KDownloader prefix is alive, so every callback of
        // the download has been posted.
        while (Thread.getAllStackTraces().keys.any { it.name.startsWith("KDownloader") } && System.currentTimeMillis() < end) Thread.sleep(10)
        // The download's callbacks run one task at a time, so the frame after them does not.
        while (downloads.downloadState.value != DownloadState.IDLE) shadowOf(Looper.getMainLooper()).runOneTask()
        // The dialog left over from the download must close when tapped even though no frame has
        // run since the download finished.
        click("Cancel", dialog())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(body.size.toLong(), downloaded(mcq.url, "pdf").length())
        assertTrue(mcq.isDownloaded(downloads.downloadedFiles.value!!))
    }

    @Test
    fun cancelStopsTheDownloadAndLeavesNoEntry() {
        val mcq = startSlowMCQDownload()
        assertShows("Downloading", "2%", view = dialog())
        click("Cancel", dialog())
        // Cancel resets the state to IDLE at once, without waiting for the server.
        assertEquals(DownloadState.IDLE, downloads.downloadState.value)
        release.countDown()
        // Gives the released server thread time to send the rest, so the check below would catch
        // any write that follows the cancel.
        Thread.sleep(100)
        settle()
        assertFalse(downloaded(mcq.url, "pdf").exists())
        assertEquals(emptyList<DownloadedFile>(), downloads.downloadedFiles.value.orEmpty())
    }

    @Test
    fun aUserWithoutDownloadsGetsOnlyTheVideosMarkedDownloadable() {
        open("nodl@test.dev")
        model.onCourseClicked(maths())
        settle()
        val notDownloadable: ChapterVideo = chapters()[0].getAvailableVideos()[0]
        // For this user the first Maths video cannot be downloaded, so the request changes no
        // state.
        model.onVideoDownload(notDownloadable)
        assertEquals(DownloadState.IDLE, downloads.downloadState.value)
        // ch2's single video can be downloaded, and it becomes the only entry in the list.
        model.onVideoDownload(chapters()[1].getAvailableVideos().single())
        settleUntil { downloads.downloadState.value == DownloadState.IDLE }
        assertEquals(listOf(DownloadType.Video), downloads.downloadedFiles.value!!.map { it.type })
        assertFalse(downloaded(notDownloadable.url, "mp4").exists())
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    fun tabletsGetTheTabsInASideBar() {
        open("home@test.dev")
        val account = nodes(screen()).first { "Account" in it.texts() }.boundsInRoot
        // The Account tab's left edge lies in the right half of the screen.
        assertTrue(account.left > screen().width / 2)
        click("Account")
        assertEquals(2, model.currentTab.value)
    }
}
