/*
 * Renders the course details screen with Jetpack Compose: a header with a back button, the course
 * image, and a card holding a row of content tabs above a lazy grid of chapter content. Everything
 * shown comes in as parameters, and user actions go out through callbacks. Tab switching is the
 * exception: it calls homeViewModel.changeTab, so the highlight moves only when the caller passes
 * a new contentTab back in. Expanded chapter cards hold rows for videos, notes and MCQs, and
 * ChapterQuizItem draws a single quiz row. downloadEnabled is worked out once here and passed
 * down, and each row uses it with the downloaded-files list to choose between a download and a
 * delete control.
 */
package com.app.microtutorials.ui.screens.home.tabs

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.app.microtutorials.R
import com.app.microtutorials.core.DownloadedFile
import com.app.microtutorials.data.models.ChapterMCQ
import com.app.microtutorials.data.models.ChapterNotes
import com.app.microtutorials.data.models.ChapterQuiz
import com.app.microtutorials.data.models.ChapterVideo
import com.app.microtutorials.data.models.Course
import com.app.microtutorials.data.models.CourseChapter
import com.app.microtutorials.data.models.UserInfo
import com.app.microtutorials.ui.screens.home.HomeViewModel
import com.app.microtutorials.ui.theme.AppTheme
import com.app.microtutorials.utils.isTablet
import com.app.microtutorials.utils.noRippleClickable

@Composable
fun CourseDetailsTab(
    course: Course,
    onBackClicked: () -> Unit,
    onVideoClicked: (ChapterVideo) -> Unit,
    onVideoDownload: (ChapterVideo) -> Unit,
    onNotesClicked: (ChapterNotes) -> Unit,
    onNotesDownload: (ChapterNotes) -> Unit,
    onMCQClicked: (ChapterMCQ) -> Unit,
    onMCQDownload: (ChapterMCQ) -> Unit,
    contentTab: ContentTab,
    expandedChaptersList: List<String>,
    onExpandedChanged: (String) -> Unit,
    onDeleteClicked: (DownloadedFile) -> Unit,
    downloadedFiles: List<DownloadedFile>,
    info: UserInfo?,
    homeViewModel: HomeViewModel,
) {

    // A null info counts as downloads disabled. This flag is passed to every row, and when it is
    // false no download or delete control is drawn.
    val downloadEnabled = info?.downloadEnabled ?: false

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Header box: the back button is pinned to the top start and the title is centred across
        // the full padded width, so the title stays centred whatever the button's size.
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp), contentAlignment = Alignment.TopStart) {

            Image(
                painter = painterResource(id = R.drawable.icon_back_button),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .align(Alignment.TopStart)
                    .noRippleClickable {
                        // Navigation is left to the caller; this screen does not change its own
                        // state on back.
                        onBackClicked.invoke()
                    })

            Text(
                text = "My Courses",
                modifier = Modifier.align(Alignment.Center),
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
            )
        }

        Spacer(modifier = Modifier.size(8.dp))


        // Coil loads course.image asynchronously into a fixed 200dp square, so the layout below
        // does not jump when the image arrives.
        AsyncImage(
            model = course.image,
            contentDescription = null,
            modifier = Modifier
                .size(200.dp)
                .align(Alignment.CenterHorizontally)
        )

        Spacer(modifier = Modifier.size(12.dp))


        // weight(1f) gives the card all the column height left after the header, image and
        // spacers, so the grid scrolls inside the card instead of pushing the page.
        Card(modifier = Modifier.weight(1f), elevation = 4.dp) {

            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {


                    // Tabs appear in the declaration order of ContentTab, and weight(1f) gives
                    // each one an equal share of the row. With three entries, each gets a third of
                    // the width.
                    ContentTab.values().forEach { tab ->
                        val selected = tab == contentTab
                        // Each tab keeps its own animated colour, so switching tabs fades the old
                        // one to white and the new one to the primary colour instead of snapping.
                        val color = animateColorAsState(
                            targetValue = if (selected) AppTheme.colors.primaryColor else Color.White
                        )
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .background(
                                    color = color.value,
                                    shape = RoundedCornerShape(8.dp)
                                )
                                .noRippleClickable {
                                    // Only the view model is told. The local highlight is
                                    // recomputed from the contentTab parameter on the next
                                    // recomposition, not from this click.
                                    homeViewModel.changeTab(tab)
                                }
                                .padding(vertical = 8.dp),
                            contentAlignment = Alignment.TopStart) {

                            Text(
                                text = tab.name,
                                modifier = Modifier.align(Alignment.Center),
                                style = TextStyle(
                                    color = if (selected) Color.White else Color.Black,
                                    fontWeight = if (contentTab == tab) FontWeight.Bold else FontWeight.Normal,
                                    fontSize = 14.sp
                                )
                            )
                        }
                    }


                }

                Spacer(modifier = Modifier.size(16.dp))

                // Column count comes from the hosting activity: 3 columns when isTablet() is true,
                // otherwise 1. The context is cast to AppCompatActivity, so this grid expects to
                // be composed inside one.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(if ((LocalContext.current as AppCompatActivity).isTablet()) 3 else 1)
                ) {


                    // CourseDetailsTabGridContent receives every input and callback and returns a
                    // block that is run with this grid's LazyGridScope as receiver, which is how
                    // its items get added to this grid. The expanded chapter keys and
                    // onExpandedChanged are handed through unchanged.
                    CourseDetailsTabGridContent(
                        contentTab = contentTab,
                        course = course,
                        expandedChaptersList = expandedChaptersList,
                        homeViewModel = homeViewModel,
                        onVideoClicked = onVideoClicked,
                        onVideoDownload = onVideoDownload,
                        onDeleteClicked = onDeleteClicked,
                        downloadedFiles = downloadedFiles,
                        userInfo = info,
                        downloadEnabled = downloadEnabled,
                        onExpandedChanged = onExpandedChanged,
                        onNotesClicked = onNotesClicked,
                        onNotesDownload = onNotesDownload,
                        onMCQClicked = onMCQClicked,
                        onMCQDownload = onMCQDownload
                    ).invoke(this)


                }


            }


        }
    }

}

/**
 * Draws one quiz as a clickable card. With a null quizResult it shows only the title. With a
 * result it adds a leading refresh icon and the result text at the end, and the weighted title
 * fills the space between them.
 */
@Composable
fun ChapterQuizItem(chapterQuiz: ChapterQuiz, quizResult: String?, onClicked: () -> Unit) {

    Card(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 8.dp)
        .noRippleClickable {
            onClicked.invoke()
        }) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (quizResult != null) {
                Icon(
                    imageVector = Icons.Default.Refresh,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = AppTheme.colors.primaryColor
                )
            }

            Text(text = chapterQuiz.title, modifier = Modifier.weight(1f))
            if (quizResult != null) {
                Text(
                    text = quizResult,
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    color = AppTheme.colors.primaryColor,
                    style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold)
                )
            }

        }
    }


}

/**
 * A collapsible card for one chapter. The header row toggles through onExpandedChanged, which
 * takes no argument here, so the caller must bind it to this chapter. expanded is supplied from
 * outside rather than held locally, so the card opens or closes only when the caller flips it.
 * Click and download callbacks default to no-ops, so callers can leave out the ones a given tab
 * never uses.
 */
@Composable
internal fun ChapterContentItem(
    chapter: CourseChapter,
    contentTab: ContentTab,
    expanded: Boolean,
    onExpandedChanged: () -> Unit,
    onVideoClicked: (ChapterVideo) -> Unit = {},
    onNotesClicked: (ChapterNotes) -> Unit = {},
    onMCQClicked: (ChapterMCQ) -> Unit = {},
    onVideoDownload: (ChapterVideo) -> Unit = {},
    onNotesDownload: (ChapterNotes) -> Unit = {},
    onMCQDownload: (ChapterMCQ) -> Unit = {},
    onDeleteClicked: (DownloadedFile) -> Unit,
    downloadedFiles: List<DownloadedFile>,
    onQuizClicked: (ChapterQuiz) -> Unit,
    downloadEnabled: Boolean,
    userInfo: UserInfo?,
) {


    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp), contentAlignment = Alignment.TopStart
    ) {

        Card(
            modifier = Modifier.fillMaxWidth(), elevation = 8.dp
        ) {

            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .noRippleClickable {
                            // The whole header row is the toggle target, not just the arrow.
                            onExpandedChanged.invoke()
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = chapter.name, modifier = Modifier.weight(1f), style = TextStyle(
                            color = Color.Black,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )

                    // The same drawable serves as the arrow in both states: it is rotated 90
                    // degrees when collapsed and 270 when expanded, so it flips direction on
                    // toggle.
                    Image(
                        painter = painterResource(id = R.drawable.icon_category),
                        contentDescription = null,
                        modifier = Modifier
                            .size(32.dp)
                            .rotate(if (expanded) 270f else 90f)
                    )
                }


                // The body is still built by the helper below, but AnimatedVisibility animates it
                // in and out as expanded changes.
                AnimatedVisibility(visible = expanded) {

                    // ChapterContentAnimatedContent returns a block that is invoked with this
                    // AnimatedVisibility scope as receiver. contentTab is passed on together with
                    // every callback, including onQuizClicked.
                    ChapterContentAnimatedContent(
                        contentTab = contentTab,
                        chapter = chapter,
                        onVideoClicked = onVideoClicked,
                        onVideoDownload = onVideoDownload,
                        onDeleteClicked = onDeleteClicked,
                        downloadedFiles = downloadedFiles,
                        userInfo = userInfo,
                        downloadEnabled = downloadEnabled,
                        onNotesClicked = onNotesClicked,
                        onNotesDownload = onNotesDownload,
                        onMCQClicked = onMCQClicked,
                        onMCQDownload = onMCQDownload,
                        onQuizClicked = onQuizClicked,
                    )(this)


                }


            }

        }
    }

}

/**
 * One video row: a zero-padded position number, the name with an optional length, a play button
 * and, when allowed, a download or delete control. index is zero-based. The row and the play
 * button both call onClicked.
 */
@Composable
internal fun VideoItem(
    video: ChapterVideo,
    index: Int,
    onClicked: () -> Unit = {},
    onDownloadClicked: () -> Unit,
    onDeleteClicked: (DownloadedFile) -> Unit,
    downloadedFiles: List<DownloadedFile>,
    downloadEnabled: Boolean,
    info: UserInfo?,
) {

    // Worked out from both the downloaded-files list and the user info, unlike notes and MCQs,
    // which check the list alone.
    val isDownloaded = video.isDownloaded(downloadedFiles, info)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .noRippleClickable {
                onClicked.invoke()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Shows a one-based number: index 0 becomes "01", index 9 becomes "10", and index 99
        // becomes "100".
        Text(
            text = (index + 1).zerofy(), style = TextStyle(
                color = Color.Gray,
                fontSize = 36.sp,
                fontWeight = FontWeight.Bold
            )
        )

        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp, end = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = video.name,
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            )


            // Videos without hasLength show only the name line, so the row becomes shorter.
            if (video.hasLength) {
                Text(
                    text = video.getFormattedLength(),
                    style = TextStyle(
                        color = Color.Gray,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                )
            }

        }

        Box(
            modifier = Modifier
                .size(32.dp)
                .background(AppTheme.colors.primaryColor, shape = CircleShape)
                .noRippleClickable {
                    onClicked.invoke()
                },
            contentAlignment = Alignment.TopStart
        ) {

            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.Center),
                tint = Color.White
            )

        }

        // A fixed gap after the play button that stays even when no download control follows.
        Box(modifier = Modifier.width(12.dp))

        // A video needs both its own canDownload(info) and the screen-wide downloadEnabled flag.
        // If either is false, the row ends at the play button.
        if (video.canDownload(info) && downloadEnabled) {
            if (isDownloaded) {
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = null,
                    modifier = Modifier
                        .size(30.dp)
                        .noRippleClickable {
                            // The whole downloaded list is passed so the action can pick the
                            // entry for this video before calling onDeleteClicked.
                            VideoItemDeleteAction(downloadedFiles, video, onDeleteClicked)()
                        },
                    tint = AppTheme.colors.primaryColor
                )
            } else {

                // The download icon uses the standard clickable, so it shows a ripple, unlike the
                // no-ripple clicks elsewhere in the row. It reports through onDownloadClicked,
                // which takes no argument, so the caller must bind this video.
                Image(
                    painter = painterResource(id = R.drawable.ic_download),
                    contentDescription = null,
                    modifier = Modifier
                        .size(30.dp)
                        .clickable(onClick = {
                            onDownloadClicked.invoke()
                        }),
                    colorFilter = ColorFilter.tint(AppTheme.colors.primaryColor)
                )
            }
        }


    }

}

/**
 * Pads values below 10 with one leading zero: 3 gives "03", 0 gives "00", and 12 stays "12". Only
 * two-digit padding is added, so 100 and above print as-is.
 */
private fun Int.zerofy() = if (this < 10) "0$this" else "$this"

/**
 * Row for one set of chapter notes: a circular PDF badge, the name and an optional download or
 * delete control. Unlike VideoItem, only downloadEnabled gates the control, and the downloaded
 * state is checked against the list alone without user info.
 */
@Composable
fun NoteItem(
    chapterNotes: ChapterNotes,
    onClicked: () -> Unit,
    onDownloadClicked: () -> Unit,
    onDeleteClicked: (DownloadedFile) -> Unit,
    downloadedFiles: List<DownloadedFile>,
    downloadEnabled: Boolean
) {

    // Worked out again on every recomposition, so the row switches to the delete icon once the
    // caller passes a list that includes these notes.
    val isDownloaded = chapterNotes.isDownloaded(downloadedFiles)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .noRippleClickable {
                onClicked.invoke()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // A 24dp primary-coloured circle with an 11dp PDF icon centred in it. It is clickable on
        // its own as well as through the row, and both call onClicked.
        Box(
            modifier = Modifier
                .size(24.dp)
                .background(AppTheme.colors.primaryColor, shape = CircleShape)
                .noRippleClickable {
                    onClicked.invoke()
                },
            contentAlignment = Alignment.TopStart
        ) {

            Image(
                painter = painterResource(id = R.drawable.ic_pdf),
                contentDescription = null,
                modifier = Modifier
                    .size(11.dp)
                    .align(Alignment.Center)
            )

        }


        Spacer(modifier = Modifier.width(8.dp))

        // weight(1f) lets the name take the remaining width, pushing the download or delete
        // control to the row's end.
        Text(
            text = chapterNotes.name,
            modifier = Modifier.weight(1f),
            style = TextStyle(
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        )

        // When downloads are disabled, nothing is drawn at the end, and the row still opens the
        // notes on tap.
        if (downloadEnabled) {
            if (isDownloaded) {
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = null,
                    modifier = Modifier
                        .size(30.dp)
                        .noRippleClickable {
                            // The whole downloaded list is passed so the action can find the entry
                            // for these notes before calling onDeleteClicked.
                            NoteItemDeleteAction(downloadedFiles, chapterNotes, onDeleteClicked)()
                        },
                    tint = AppTheme.colors.primaryColor
                )
            } else {

                // Tapping calls onDownloadClicked without the notes, so the caller must have bound
                // this item.
                Image(
                    painter = painterResource(id = R.drawable.ic_download),
                    contentDescription = null,
                    modifier = Modifier
                        .size(30.dp)
                        .clickable(onClick = {
                            onDownloadClicked.invoke()
                        }),
                    colorFilter = ColorFilter.tint(AppTheme.colors.primaryColor)
                )
            }
        }


    }
}

/**
 * Same layout and download rules as NoteItem, but for a ChapterMCQ, with removal going through
 * MCQItemDeleteAction.
 */
@Composable
fun MCQItem(
    chapterMcq: ChapterMCQ,
    onClicked: () -> Unit,
    onDownloadClicked: () -> Unit,
    onDeleteClicked: (DownloadedFile) -> Unit,
    downloadedFiles: List<DownloadedFile>,
    downloadEnabled: Boolean
) {

    // Checks the downloaded list alone, without user info, and is recalculated each time
    // downloadedFiles changes.
    val isDownloaded = chapterMcq.isDownloaded(downloadedFiles)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .noRippleClickable {
                onClicked.invoke()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The badge repeats the row's click, so a tap on either opens the MCQ.
        Box(
            modifier = Modifier
                .size(24.dp)
                .background(AppTheme.colors.primaryColor, shape = CircleShape)
                .noRippleClickable {
                    onClicked.invoke()
                },
            contentAlignment = Alignment.TopStart
        ) {

            Image(
                painter = painterResource(id = R.drawable.ic_pdf),
                contentDescription = null,
                modifier = Modifier
                    .size(11.dp)
                    .align(Alignment.Center)
            )

        }


        Spacer(modifier = Modifier.width(8.dp))

        // The name is weighted to fill the middle, so the trailing control stays right-aligned
        // whatever the title's length.
        Text(
            text = chapterMcq.name,
            modifier = Modifier.weight(1f),
            style = TextStyle(
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        )

        // Only the screen-wide flag applies here. There is no per-item check like the video's
        // canDownload.
        if (downloadEnabled) {
            if (isDownloaded) {
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = null,
                    modifier = Modifier
                        .size(30.dp)
                        .noRippleClickable {
                            // The whole downloaded list is passed so the action can find the entry
                            // for this MCQ before calling onDeleteClicked.
                            MCQItemDeleteAction(downloadedFiles, chapterMcq, onDeleteClicked)()
                        },
                    tint = AppTheme.colors.primaryColor
                )
            } else {

                // Standard clickable with a ripple. The callback has no argument, so the caller
                // must bind this MCQ before passing it in.
                Image(
                    painter = painterResource(id = R.drawable.ic_download),
                    contentDescription = null,
                    modifier = Modifier
                        .size(30.dp)
                        .clickable(onClick = {
                            onDownloadClicked.invoke()
                        }),
                    colorFilter = ColorFilter.tint(AppTheme.colors.primaryColor)
                )
            }
        }


    }
}
