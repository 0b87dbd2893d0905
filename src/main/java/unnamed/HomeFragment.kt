/*
 * Builds the home screen as a Compose fragment. It looks up a shared view model and a download
 * handler from the backstack, turns their LiveData into Compose state, and draws one of three tab
 * bodies plus a navigation bar. Each user action goes to the view model or the handler, and their
 * LiveData updates then drive recomposition, so the screen keeps no state of its own beyond the
 * remembered lookups. Dialogs for download progress, quiz results, errors, logout and deleting a
 * download are composed before the layout, and each shows only while its own state calls for it.
 * Tablets get a side rail at the end of the content, and phones get a bottom bar laid over it.
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralronia.aegis.R
import com.app.microtutorials.core.ComposeFragment
import com.app.microtutorials.core.DownloadHandler
import com.app.microtutorials.core.DownloadState
import com.app.microtutorials.ui.components.ErrorDialog
import com.app.microtutorials.ui.screens.auth.changePassword.ChangePasswordScreen
import com.app.microtutorials.ui.screens.home.HomeViewModel
import com.app.microtutorials.ui.screens.home.tabs.ContentTab
import com.app.microtutorials.ui.screens.home.tabs.CourseDetailsTab
import com.app.microtutorials.ui.screens.home.tabs.HomeTab as HomeTabContent
import com.app.microtutorials.ui.screens.home.tabs.MyCoursesTab
import com.app.microtutorials.ui.screens.home.tabs.ProfileTab
import com.app.microtutorials.ui.screens.home.tabs.YearCourses
import com.app.microtutorials.ui.screens.quiz.QuizResultData
import com.app.microtutorials.ui.theme.AppTheme
import com.app.microtutorials.utils.isTablet
import com.app.microtutorials.utils.noRippleClickable
import com.zhuinden.simplestackextensions.fragmentsktx.backstack

/**
 * Holds only the fixed tab list that the navigation bars read. All screen state lives in the
 * services looked up inside FragmentContent.
 */
class HomeFragment : ComposeFragment() {
    
    /**
     * A tab's position in this list is its index. currentTab, changeTab and the when in
     * FragmentContent use 0 for Home, 1 for My Courses and 2 for Account. Both bars loop over 0..2
     * to index this list, so adding or reordering a tab means changing those ranges and branches
     * as well.
     */
    private val tabs = listOf(HomeTab.Home, HomeTab.MyCourses, HomeTab.Account)

    /**
     * Pairs each tab's bar label with a drawable resource id for its icon. The labels are fixed
     * strings, not string resources. This nested name clashes with the imported Home tab body, so
     * that import is aliased as HomeTabContent.
     */
    sealed class HomeTab(val title: String, val icon: Int) {
        object Home : HomeTab("Home", R.drawable.ic_home)
        object MyCourses : HomeTab("My Courses", R.drawable.ic_my_courses)
        object Account : HomeTab("Account", R.drawable.ic_account)
    }
    
    /**
     * Reads all screen state on each composition and picks what to show. The dialogs come first
     * and check only their own state, so more than one can be open at once, stacked over the tab
     * layout.
     */
    @Composable
    override fun FragmentContent() {
        // The cast throws ClassCastException if the hosting context is not an AppCompatActivity.
        // The result decides between the side rail and the bottom bar further down.
        val tablet = (LocalContext.current as AppCompatActivity).isTablet()
        // The Lazy object itself is remembered, so the backstack lookup runs at most once for this
        // composition and only when first read. The delegate, not the resolved view model, is what
        // gets passed to the action objects used below.
        val viewModelDelegate = remember {
            lazy { 
                backstack.lookupService(HomeViewModel::class.java.name) as HomeViewModel 
            } 
        }
        // The first read of viewModel, in the observeAsState calls just below, is what triggers
        // the lookup.
        val viewModel by viewModelDelegate
        // Uses the same remembered lazy lookup for the download handler. The cast fails at first
        // read if the registered service has another type.
        val downloadHandler: DownloadHandler by remember {
            lazy { backstack.lookupService(DownloadHandler::class.java.name) as DownloadHandler }
        }
        // Until each LiveData emits, these initial values are used. IDLE keeps the progress dialog
        // closed, currentTab 0 shows Home, the lists and the map start empty, and category,
        // course, user info, selected download and quiz result start as null.
        val downloadState by downloadHandler.downloadState.observeAsState(initial = DownloadState.IDLE)
        val downloadedFiles by downloadHandler.downloadedFiles.observeAsState(initial = emptyList())
        val currentTab by viewModel.currentTab.observeAsState(0)
        val greeting by viewModel.greeting.observeAsState("")
        val allCategories by viewModel.allCategoriesLiveData.observeAsState(listOf())
        val allCourses by viewModel.allCoursesLiveData.observeAsState(listOf())
        val myCourses by viewModel.myCourses.observeAsState(mapOf())
        val yearCourses by viewModel.yearCourses.observeAsState(listOf())
        val currentCategory by viewModel.currentCategory.observeAsState()
        val currentSelectedCourse by viewModel.currentSelectedCourse.observeAsState()
        val shouldHandleBack by viewModel.shouldHandleBack.observeAsState(false)
        val contentTab by viewModel.contentTab.observeAsState(ContentTab.Videos)
        val userInfo by viewModel.userInfo.observeAsState()
        val errorsList by viewModel.errorsList.observeAsState(emptyList())
        val expandedChapters by viewModel.expandedChaptersList.observeAsState(listOf())
        val showLogoutDialog by viewModel.showLogoutDialog.observeAsState(false)
        val selectedDownload by viewModel.selectedDownload.observeAsState(null)
        val quizResultState by viewModel.quizResultState.observeAsState(null)


        // While shouldHandleBack is true, back presses go to handleBackPressed. When it is false
        // the handler is disabled and back falls through to the next enabled callback.
        BackHandler(enabled = shouldHandleBack) {
            viewModel.handleBackPressed()
        }

        // The state is copied into a local val because a delegated property cannot be smart cast.
        // After the is-check, downloading exposes downloadId and progress.
        val downloading = downloadState
        if (downloading is DownloadState.Downloading) {
            // onDismissRequest does nothing, so tapping outside or pressing back leaves this
            // dialog open. It closes only when the handler's state leaves Downloading. Cancel
            // passes the current download id to cancelDownload.
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    TextButton(onClick = { downloadHandler.cancelDownload(downloading.downloadId) }) {
                        Text(stringResource(R.string.cancel), color = Color.Black)
                    }
                },
                title = {
                    Text(stringResource(R.string.downloading))
                },
                text = {
                    val progress = downloading.progress

                    Row(
                        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // progress is treated as a whole percentage and scaled into the 0 to 1
                        // range the indicator expects. For example, 45 becomes 0.45f and the label
                        // beside it reads "45%".
                        LinearProgressIndicator(
                            modifier = Modifier
                                .padding(8.dp),
                            progress = progress.toFloat() / 100f,
                            color = Color.Black,
                        )
                        Text(text = "$progress%", color = Color.Black)
                    }
                }
            )
        }

        // The !! below is needed because the delegated property cannot be smart cast. The dialog
        // is composed again on every pass until quizResultState turns null.
        if (quizResultState != null) {
            QuizResultDialog(
                quizResultData = quizResultState!!,
                onDismiss = { viewModel.dismissQuizResult() }
            )
        }

        // The error dialog stays up while the list has any entries. Each dismissal goes through
        // dismissError.
        if (errorsList.isNotEmpty()) {
            ErrorDialog(errorsList) { viewModel.dismissError() }
        }

        // Both No and an outside dismiss call dismissLogOut. Only Yes goes on to performLogout.
        if (showLogoutDialog) {
            // This dialog stays composed as long as showLogoutDialog is true, so the buttons close
            // it only through the state the view model emits.
            AlertDialog(
                onDismissRequest = {
                    viewModel.dismissLogOut()
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            viewModel.performLogout()
                        }
                    ) {
                        Text(
                            text = stringResource(R.string.yes),
                            color = Color.Black
                        )
                    }
                },
                title = {
                    Text(
                        text = stringResource(R.string.log_out),
                        color = Color.Black
                    )
                },
                text = {
                    Text(
                        text = stringResource(R.string.are_you_sure_you_want_to_log_out),
                        color = Color.Black
                    )
                },
                dismissButton = {
                    TextButton(
                        onClick = {
                            viewModel.dismissLogOut()
                        }
                    ) {
                        Text(
                            text = stringResource(R.string.no),
                            color = Color.Black
                        )
                    }
                }
            )
        }

        // Yes passes the selected download to deleteDownload. The outside dismiss and the No
        // button each use an action object built from the lazy delegate instead of a lambda over
        // the resolved view model. The !! is needed for the same smart-cast reason as above.
        if (selectedDownload != null) {
            AlertDialog(
                onDismissRequest = ClearSelectedDownloadAction(viewModelDelegate),
                confirmButton = {
                    TextButton(
                        onClick = {
                            viewModel.deleteDownload(selectedDownload!!)
                        }
                    ) {
                        Text(
                            text = stringResource(R.string.yes),
                            color = Color.Black
                        )
                    }
                },
                title = {
                    Text(
                        text = stringResource(R.string.delete_video),
                        color = Color.Black
                    )
                },
                text = {
                    Text(
                        text = stringResource(R.string.are_you_sure_you_want_to_delete_),
                        color = Color.Black
                    )
                },
                dismissButton = {
                    TextButton(
                        onClick = ClearSelectedDownloadTextButtonAction(viewModelDelegate)
                    ) {
                        Text(
                            text = stringResource(R.string.no),
                            color = Color.Black
                        )
                    }
                }
            )
        }

        // The outer Box lets the phone bottom bar draw over the bottom of the content Row, because
        // later Box children draw on top of earlier ones.
        Box(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the tab body all the width the tablet rail leaves. On phones it
                // takes the full width.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // A currentTab value other than 0, 1 or 2 matches no branch and leaves this
                    // area empty.
                    when (currentTab) {
                        // The Home tab checks three levels in order. An open course wins over a
                        // selected category, and a selected category wins over the category list.
                        0 -> {
                            if (currentSelectedCourse != null) {
                                // The callbacks here are the same as those in tab 1's course
                                // details. The two calls are kept in step by hand.
                                CourseDetailsTab(
                                    course = currentSelectedCourse!!,
                                    contentTab = contentTab,
                                    expandedChaptersList = expandedChapters,
                                    downloadedFiles = downloadedFiles,
                                    info = userInfo,
                                    homeViewModel = viewModel,
                                    onBackClicked = { 
                                        viewModel.removeCurrentCourse()
                                    },
                                    onVideoClicked = { video ->
                                        viewModel.onVideoClicked(video)
                                    },
                                    onVideoDownload = { video ->
                                        viewModel.onVideoDownload(video)
                                    },
                                    onNotesClicked = { notes ->
                                        viewModel.onNotesClicked(notes)
                                    },
                                    onNotesDownload = { notes ->
                                        viewModel.onNotesDownload(notes)
                                    },
                                    onMCQClicked = { mcq ->
                                        viewModel.onMCQClicked(mcq)
                                    },
                                    onMCQDownload = { mcq ->
                                        viewModel.onMCQDownload(mcq)
                                    },
                                    onExpandedChanged = { chapterId ->
                                        viewModel.onExpandedChanged(chapterId)
                                    },
                                    onDeleteClicked = { download ->
                                        viewModel.onDeleteClicked(download)
                                    }
                                )
                            } else {
                                // Clearing the category from YearCourses' back action leads back to
                                // this category list.
                                if (currentCategory == null) {
                                    // Category clicks go through an action object that holds the
                                    // lazy delegate, not a lambda over the view model.
                                    HomeTabContent(
                                        greeting = greeting,
                                        categories = allCategories,
                                        onCategoryClicked = CategorySelectedAction(viewModelDelegate)
                                    )
                                } else {
                                    // yearCourses is observed separately from currentCategory, so
                                    // this list shows whatever the view model last emitted for it.
                                    YearCourses(
                                        category = currentCategory!!,
                                        courses = yearCourses,
                                        onBack = ClearCategoryAction(viewModelDelegate),
                                        onCourseClick = { course -> viewModel.onCourseClicked(course) }
                                    )
                                }
                            }
                        }
                        1 -> {
                            // Tabs 0 and 1 read the same currentSelectedCourse, and both call
                            // removeCurrentCourse to leave the course details.
                            if (currentSelectedCourse == null) {
                                // Shows the map of courses the view model emits, which starts
                                // empty. A click goes to onCourseClicked, and once
                                // currentSelectedCourse is non-null this branch gives way to the
                                // details view below.
                                MyCoursesTab(
                                    myCourses = myCourses,
                                    onCourseClick = { course -> viewModel.onCourseClicked(course) }
                                )
                            } else {
                                // Takes the same arguments as the Home tab's details, written more
                                // compactly.
                                CourseDetailsTab(
                                    course = currentSelectedCourse!!,
                                    contentTab = contentTab,
                                    expandedChaptersList = expandedChapters,
                                    downloadedFiles = downloadedFiles,
                                    info = userInfo,
                                    homeViewModel = viewModel,
                                    onBackClicked = { viewModel.removeCurrentCourse() },
                                    onVideoClicked = { video -> viewModel.onVideoClicked(video) },
                                    onVideoDownload = { video -> viewModel.onVideoDownload(video) },
                                    onNotesClicked = { notes -> viewModel.onNotesClicked(notes) },
                                    onNotesDownload = { notes -> viewModel.onNotesDownload(notes) },
                                    onMCQClicked = { mcq -> viewModel.onMCQClicked(mcq) },
                                    onMCQDownload = { mcq -> viewModel.onMCQDownload(mcq) },
                                    onExpandedChanged = { chapterId -> viewModel.onExpandedChanged(chapterId) },
                                    onDeleteClicked = { download -> viewModel.onDeleteClicked(download) }
                                )
                            }
                        }
                        2 -> {
                            // Tab 2 draws nothing while userInfo is null, for example before its
                            // first emission. Change password pushes a new screen onto the
                            // backstack instead of switching tabs, and logout goes through an
                            // action object built from the lazy delegate.
                            userInfo?.let { info ->
                                ProfileTab(
                                    info = info,
                                    onChangePassword = {
                                        backstack.goTo(ChangePasswordScreen())
                                    },
                                    onLogout = LogoutAction(viewModelDelegate)
                                )
                            }
                        }
                    }
                }

                // Side navigation bar on tablets
                if (tablet) {
                    // The rail comes after the weighted content in the Row, so it sits on the end
                    // edge. Only its start corners are rounded, to match that edge.
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(topStart = 16.dp, bottomStart = 16.dp))
                            .background(Color.White)
                            .border(
                                0.5.dp,
                                Color(0xffb8b8d2).copy(alpha = 0.5f),
                                RoundedCornerShape(topStart = 16.dp, bottomStart = 16.dp)
                            )
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        (0..2).forEach { index ->
                            val selected = currentTab == index
                            // Each item passes its index to changeTab, which switches the tab.
                            Column(
                                modifier = Modifier
                                    .padding(bottom = 8.dp)
                                    .noRippleClickable {
                                        viewModel.changeTab(index)
                                    },
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The 28 by 2 dp indicator is always laid out and only turns
                                // transparent when the item is not selected. This keeps every item
                                // the same height whichever tab is chosen.
                                Box(
                                    modifier = Modifier
                                        .size(width = 28.dp, height = 2.dp)
                                        .background(
                                            if (selected) AppTheme.colors.primaryColor else Color.Transparent
                                        )
                                )
                                Spacer(modifier = Modifier.height(12.dp))
                                // tabs[index] ties the icon and label to the same index order as
                                // currentTab. contentDescription is null, so the text label below
                                // is what describes the item.
                                Icon(
                                    painterResource(tabs[index].icon),
                                    contentDescription = null,
                                    tint = if (selected) AppTheme.colors.primaryColor else Color(0xffb8b8d2)
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                // Titles come from the fixed strings in HomeTab, unlike the dialog
                                // texts, which use string resources.
                                Text(
                                    text = tabs[index].title,
                                    color = if (selected) AppTheme.colors.primaryColor else Color(0xffb8b8d2)
                                )
                            }
                        }
                    }
                }
            }

            // Bottom navigation bar on phones
            if (!tablet) {
                // The bar is aligned to the bottom of the outer Box and drawn over the content, so
                // tab bodies still fill the full height underneath it. Only its top corners are
                // rounded.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                        .background(Color.White)
                        .border(
                            0.5.dp,
                            Color(0xffb8b8d2).copy(alpha = 0.5f),
                            RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                        ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top

                ) {
                    (0..2).forEach { index ->
                        val selected = currentTab == index
                        // weight(1f) splits the bar into three equal columns, which leaves
                        // SpaceBetween no free space to spread.
                        Column(
                            modifier = Modifier
                                .padding(bottom = 8.dp)
                                .weight(1f)
                                .noRippleClickable {
                                    viewModel.changeTab(index)
                                },
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // This item layout repeats the tablet rail's and differs only in the
                            // weight above, so the two copies have to be changed together.
                            Box(
                                modifier = Modifier
                                    .size(width = 28.dp, height = 2.dp)
                                    .background(
                                        if (selected) AppTheme.colors.primaryColor else Color.Transparent
                                    )
                            )
                            Spacer(modifier = Modifier.height(12.dp))
                            Icon(
                                painterResource(tabs[index].icon),
                                contentDescription = null,
                                tint = if (selected) AppTheme.colors.primaryColor else Color(0xffb8b8d2)
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = tabs[index].title,
                                color = if (selected) AppTheme.colors.primaryColor else Color(0xffb8b8d2)
                            )
                        }
                    }
                }
            }
        }
    }

}
