/*
 * Backs the home screen: it loads courses, categories and the signed-in user's info, and combines
 * them into the enrolled courses grouped by year category, the selected course and the courses of
 * the chosen year. Navigation state lives in three LiveData values: current tab, category and
 * course id. Back handling and tab changes clear them in a fixed order, and shouldHandleBack reads
 * the same three values. Clicks on videos, notes, MCQs and quizzes push screens onto the
 * Backstack, and download actions are passed to DownloadHandler. Only the current tab is saved and
 * restored through the StateBundle.
 */
package com.app.microtutorials.ui.screens.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.app.microtutorials.core.BaseViewModel
import com.app.microtutorials.core.DownloadHandler
import com.app.microtutorials.core.DownloadedFile
import com.app.microtutorials.core.Resource
import com.app.microtutorials.data.auth.AuthRepo
import com.app.microtutorials.data.models.ChapterMCQ
import com.app.microtutorials.data.models.ChapterNotes
import com.app.microtutorials.data.models.ChapterQuiz
import com.app.microtutorials.data.models.ChapterVideo
import com.app.microtutorials.data.models.Course
import com.app.microtutorials.data.models.VideoType
import com.app.microtutorials.data.models.YearCategory
import com.app.microtutorials.data.prefs.PrefsRepo
import com.app.microtutorials.data.usecases.GetCategoriesUseCase
import com.app.microtutorials.data.usecases.GetCoursesUseCases
import com.app.microtutorials.ui.screens.auth.login.LoginScreen
import com.app.microtutorials.ui.screens.home.tabs.ContentTab
import com.app.microtutorials.ui.screens.pdfviewer.PDFViewerScreen
import com.app.microtutorials.ui.screens.quiz.QuizResultData
import com.app.microtutorials.ui.screens.quiz.QuizScreen
import com.app.microtutorials.ui.screens.quiz.QuizViewModel
import com.app.microtutorials.ui.screens.videoplayer.VdoScreen
import com.app.microtutorials.ui.screens.videoplayer.VideoScreen
import com.app.microtutorials.utils.userChangeLiveData
import com.google.firebase.auth.FirebaseAuth
import com.zhuinden.livedatacombinetuplekt.combineTuple
import com.zhuinden.simplestack.Backstack
import com.zhuinden.simplestack.Bundleable
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.StateChange
import com.zhuinden.statebundle.StateBundle

/**
 * Implements Bundleable to keep the tab index across process death, and QuizResultHandler so a
 * finished quiz can pass its result back to this screen.
 */
class HomeViewModel(
    private val coursesUseCases: GetCoursesUseCases,
    private val getCategoriesUseCase: GetCategoriesUseCase,
    private val backstack: Backstack,
    authRepo: AuthRepo,
    private val prefsRepo: PrefsRepo,
    private val downloadHandler: DownloadHandler,
) : BaseViewModel(), Bundleable, QuizViewModel.QuizResultHandler {

    /**
     * Starts on the Videos content tab; only changeTab(ContentTab) changes it.
     */
    private val _contentTab = MutableLiveData<ContentTab>(ContentTab.Videos)
    val contentTab: LiveData<ContentTab> = _contentTab
    val currentCategory = MutableLiveData<YearCategory?>(null)
    val showLogoutDialog = MutableLiveData<Boolean>(false)
    val selectedDownload = MutableLiveData<DownloadedFile?>(null)
    /**
     * Holds the id of the open course and feeds currentSelectedCourse. Back presses,
     * removeCurrentCourse and changeTab(Int) reset it to null.
     */
    private val currentCourseIdLiveData = MutableLiveData<String?>(null)
    /**
     * Holds at most one message at a time, set by onCourseClicked. dismissError empties it again.
     */
    val errorsList = MutableLiveData<List<String>>(emptyList())

    val expandedChaptersList = MutableLiveData<List<String>>(emptyList())

    /**
     * Index of the outer tab. currentTab drops repeats, so setting the same index twice notifies
     * observers only once.
     */
    private val currentTabLiveData = MutableLiveData(0)
    val currentTab = currentTabLiveData.distinctUntilChanged()

    val quizResultState = MutableLiveData<QuizResultData?>(null)

    // True while there is an inner level (course, category or non-first tab) to go back from
    val shouldHandleBack = combineTuple(
        currentTabLiveData, currentCategory, currentCourseIdLiveData
    ).distinctUntilChanged().map { (currentTab, currentCategory, currentCourse) ->
        currentCourse != null
                || (currentTab != null && currentTab == 0 && currentCategory != null)
                || currentTab == null
                || currentTab != 0
    }

    /**
     * Falls back to the uid "UNKNOWN" when nobody is signed in. The school ID must already be
     * stored, because !! throws if getSchoolID returns null.
     */
    val userInfo = authRepo.watchUserInfo(
        FirebaseAuth.getInstance().currentUser?.uid ?: "UNKNOWN",
        prefsRepo.getSchoolID()!!
    )

    private val currentUser = FirebaseAuth.getInstance().userChangeLiveData()
    /**
     * A missing user or display name still produces "Hi, " with nothing after it.
     */
    val greeting = currentUser.map {
        "Hi, ${it?.displayName ?: ""}"
    }

    override fun onServiceRegistered() {
        super.onServiceRegistered()
    }

    /**
     * Runs the use case once when first observed. A failure is emitted as an empty list, so
     * combiners see an empty list, not null.
     */
    val allCoursesLiveData = liveData {
        val res = coursesUseCases.execute()
        when (res) {
            is Resource.Failure -> emit(emptyList())
            is Resource.Success -> emit(res.data)
        }
    }

    val allCategoriesLiveData = liveData {
        val res = getCategoriesUseCase.execute()
        when (res) {
            is Resource.Failure -> emit(emptyList())
            is Resource.Success -> emit(res.data)
        }
    }

    // Enrolled courses grouped by their year category
    val myCourses = combineTuple(
        allCoursesLiveData, allCategoriesLiveData, userInfo
    ).map { (courses, categories, user) ->
        if (courses == null || categories == null || user == null) {
            // Stays empty until courses, categories and user info have all emitted at least once.
            emptyMap()
        } else {
            // An enrolled course whose categoryId matches no loaded category (or whose categories
            // failed to load) is left out. Categories with no enrolled courses get no key.
            courses
                .filter { course -> user.hasEnrolledCourse(course.id) && categories.any { it.id == course.categoryId } }
                .groupBy { it.categoryId }
                .mapKeys { k ->
                    categories.first { it.id == k.key }
                }
        }
    }

    /**
     * Searches only enrolled, categorised courses, so an id that myCourses dropped gives null, as
     * does a null id.
     */
    val currentSelectedCourse = combineTuple(
        myCourses, currentCourseIdLiveData
    ).map { (courses, id) ->
        courses?.values?.flatten()?.firstOrNull { it.id == id }
    }
    fun changeTab(tab: ContentTab) {
        _contentTab.value = tab
    }

    fun dismissQuizResult() {
        quizResultState.value = null
    }

    /**
     * Only the tab index is written. An open course or category is not restored after recreation.
     */
    override fun toBundle(): StateBundle {
        val bundle = StateBundle()
        bundle.putInt("currentTab", currentTabLiveData.value ?: 0)
        return bundle
    }

    override fun fromBundle(bundle: StateBundle?) {
        if (bundle != null) {
            currentTabLiveData.value = bundle.getInt("currentTab")
        }
    }

    /**
     * Clears one level per press: course first, then a non-zero tab, then the category. Example:
     * course open on tab 2 takes three presses, giving course null, then tab 0, then category
     * null.
     */
    fun handleBackPressed() {
        if (currentCourseIdLiveData.value != null) {
            currentCourseIdLiveData.value = null
        } else if (currentTabLiveData.value != 0) {
            currentTabLiveData.value = 0
        } else if (currentCategory.value != null) {
            currentCategory.value = null
        }
    }

    fun onCourseClicked(course: Course) {
        // If user info has not loaded yet, value is null and the click is treated as not enrolled,
        // showing the error.
        if (userInfo.value?.hasEnrolledCourse(course.id) == true) {
            currentCourseIdLiveData.value = course.id
        } else {
            errorsList.value = listOf("You are not enrolled in this course")
        }
    }

    fun changeTab(index: Int) {
        // Course and category are cleared before the tab is set, and only when non-null, so no
        // needless null emissions happen.
        if (currentCourseIdLiveData.value != null) currentCourseIdLiveData.value = null
        if (currentCategory.value != null) currentCategory.value = null
        currentTabLiveData.value = index

    }

    fun onVideoClicked(video: ChapterVideo) {
        // Defaults to false while user info is still loading.
        val dlEnabled = userInfo.value?.downloadEnabled ?: false

        when (video.getVideoType()) {
            VideoType.Upload -> backstack.goTo(VideoScreen(video, dlEnabled))
            // Ralronia videos open in VideoScreen only when they are both downloadable for this
            // user and already downloaded. Otherwise they go to VdoScreen.
            VideoType.Ralronia -> if (video.canDownload(userInfo.value) && downloadHandler.isVideoDownloaded(
                    video
                )
            ) {
                backstack.goTo(VideoScreen(video, dlEnabled))
            } else {
                backstack.goTo(VdoScreen(video))
            }
        }
    }

    fun onNotesClicked(notes: ChapterNotes) {
        backstack.goTo(PDFViewerScreen(notes.url, notes.id, notes.watermarkEnabled))
    }

    fun onMCQClicked(chapterMCQ: ChapterMCQ) {
        backstack.goTo(PDFViewerScreen(chapterMCQ.url, chapterMCQ.id, chapterMCQ.watermarkEnabled))
    }

    fun dismissError() {
        errorsList.value = emptyList()
    }

    /**
     * Toggles the chapter: ["a"] with "a" becomes [], and with "b" becomes ["a","b"].
     */
    fun onExpandedChanged(chapterId: String) {
        val currentList = expandedChaptersList.value ?: emptyList()
        if (currentList.contains(chapterId))
            expandedChaptersList.value = currentList - chapterId
        else
            expandedChaptersList.value = currentList + chapterId
    }

    fun removeCurrentCourse() {
        currentCourseIdLiveData.value = null
    }

    fun logout() {
        showLogoutDialog.value = true
    }

    fun dismissLogOut() {
        showLogoutDialog.value = false
    }

    /**
     * Clears stored prefs, signs out of Firebase, then replaces the whole history with
     * LoginScreen, so Back cannot return to home.
     */
    fun performLogout() {
        prefsRepo.clearValues()
        FirebaseAuth.getInstance().signOut()
        backstack.setHistory(History.of(LoginScreen()), StateChange.REPLACE)
    }

    fun onVideoDownload(video: ChapterVideo) {
        downloadHandler.downloadVideo(video, userInfo.value)
    }

    fun onNotesDownload(notes: ChapterNotes) {
        downloadHandler.downloadPDFfile(notes.url)
    }

    fun onMCQDownload(mcq: ChapterMCQ) {
        downloadHandler.downloadPDFfile(mcq.url)
    }

    fun onDeleteClicked(download: DownloadedFile) {
        // postValue sets the value asynchronously on the main thread, so it can be called off the
        // main thread.
        selectedDownload.postValue(download)
    }

    /**
     * Deletes first, then clears the selection, which closes any prompt bound to selectedDownload.
     */
    fun deleteDownload(download: DownloadedFile) {
        downloadHandler.deleteDownload(download)
        selectedDownload.postValue(null)
    }

    fun onQuizClicked(quiz: ChapterQuiz) {
        backstack.goTo(QuizScreen(quiz.id))
    }

    override fun onQuizResult(quizResult: QuizResultData) {
        // Kept until dismissQuizResult sets it back to null.
        this.quizResultState.value = quizResult
    }

    /**
     * Uses all loaded courses, enrolled or not, sorted by name. With no category selected it
     * compares categoryId to null. It is an empty list before courses load.
     */
    val yearCourses = combineTuple(
        currentCategory, allCoursesLiveData
    ).map { (category, allCourses) ->
        allCourses?.filter { it.categoryId == category?.id }?.sortedBy { it.name } ?: emptyList()
    }


}
