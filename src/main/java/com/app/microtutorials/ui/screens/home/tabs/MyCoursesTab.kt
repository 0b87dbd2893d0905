/*
 * Two course screens share one layout: a bold title over a course grid, padded 16dp, with the
 * title padded 8dp more. MyCoursesTab hands the whole category map to a sticky-header grid, while
 * YearCourses shows one category's flat list under a back button.
 */
package com.app.microtutorials.ui.screens.home.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.microtutorials.data.models.Course
import com.app.microtutorials.data.models.YearCategory
import com.app.microtutorials.ui.components.BackButton
import com.app.microtutorials.ui.screens.home.CoursesGrid
import com.app.microtutorials.ui.screens.home.StickyHeaderCoursesGrid

/** The enrolled courses, under a header for each year category. */
@Composable
fun MyCoursesTab(myCourses: Map<YearCategory, List<Course>>, onCourseClick: (Course) -> Unit) {
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text(text = "My Courses", modifier = Modifier.padding(8.dp), style = titleStyle)
        // A click on any course goes straight through to onCourseClick.
        StickyHeaderCoursesGrid(courses = myCourses, onClicked = onCourseClick)
    }
}

/** The courses of one year category, with a back button that leaves the category. */
@Composable
fun YearCourses(category: YearCategory, courses: List<Course>, onBack: () -> Unit, onCourseClick: (Course) -> Unit) {
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        // A Box, unlike a Row, lets the back button sit at the start while the title stays centred
        // across the full width.
        Box(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
            BackButton(onClick = onBack, modifier = Modifier.align(Alignment.CenterStart))
            Text(text = category.name, modifier = Modifier.align(Alignment.Center), style = titleStyle)
        }
        CoursesGrid(courses = courses, onClicked = onCourseClick)
    }
}

/**
 * Both screens use this style, so their titles match.
 */
private val titleStyle = TextStyle(color = Color.Black, fontSize = 20.sp, fontWeight = FontWeight.Bold)
