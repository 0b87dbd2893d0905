/*
 * Lays out courses as square cards in a lazy grid with a fixed number of columns: four when
 * isTablet() reports true, two otherwise. CoursesGrid shows a flat list. StickyHeaderCoursesGrid
 * goes through a map of year categories and adds a full-width title row before each group's cards.
 * Both draw every card with CourseItem, which passes taps to the caller's onClicked. Both also
 * require the composition's context to be an AppCompatActivity.
 */
package com.app.microtutorials.ui.screens.home

import android.app.Activity

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.app.microtutorials.R
import com.app.microtutorials.data.models.Course
import com.app.microtutorials.data.models.YearCategory
import com.app.microtutorials.utils.isTablet
import com.app.microtutorials.utils.noRippleClickable

/**
 * Declared on Activity so the composables below can call it through their cast context.
 */
fun Activity.gridCount(): Int = if (isTablet()) 4 else 2

@Composable
fun CoursesGrid(
    courses: List<Course>,
    onClicked: (Course) -> Unit
) {
    // The cast throws ClassCastException when the current context is not an AppCompatActivity. It
    // is needed only to reach gridCount.
    val context = LocalContext.current as AppCompatActivity

    LazyVerticalGrid(
        columns = GridCells.Fixed(context.gridCount()),
        modifier = Modifier.fillMaxWidth()
    ) {
        // Items are addressed by index into the list. For example, five courses in two columns
        // fill three rows, and the last row holds one card plus the empty trailing cell.
        items(courses.size) { index ->
            val course = courses[index]
            CourseItem(course, onClicked)
        }
        // trailing cell after the last course
        item { }
    }
}

@Composable
fun StickyHeaderCoursesGrid(
    courses: Map<YearCategory, List<Course>>,
    onClicked: (Course) -> Unit
) {
    val context = LocalContext.current as AppCompatActivity

    LazyVerticalGrid(
        columns = GridCells.Fixed(context.gridCount()),
        modifier = Modifier.fillMaxWidth()
    ) {
        // The map's iteration order sets the order of the headers. The lambda's courses shadows
        // the outer map, so inside the loop it is one group's list.
        courses.forEach { (year, courses) ->
            header {
                Text(
                    text = year.name,
                    style = TextStyle(
                        color = Color.Black,
                        fontWeight = FontWeight.Bold,
                        fontSize = 20.sp
                    )
                )
            }
            items(courses.size) { index ->
                val course = courses[index]
                CourseItem(course, onClicked)
            }
        }
        // trailing cell after the last course
        item { }
    }
}


/**
 * The single item spans maxLineSpan, so it covers the whole row for any column count. Each title
 * therefore sits on its own line, and the next group's cards start at the first column.
 */
fun LazyGridScope.header(
    content: @Composable LazyGridItemScope.() -> Unit,
) {
    item(
        span = { GridItemSpan(maxLineSpan) },
        content = content,
    )
}
@Composable
fun CourseItem(course: Course, onClicked : (Course) -> Unit) {
    // The 8dp padding is applied before aspectRatio(1f), so the square is measured inside it. A
    // tap anywhere in the square calls onClicked with this course.
    Box(modifier = Modifier
        .padding(8.dp)
        .aspectRatio(1f)
        .noRippleClickable { onClicked(course) }) {

        // The 13dp bottom padding ends the card above the square's base. The 28dp icon row sits
        // 2dp from that base, so it spans from 2dp to 30dp up and straddles the card's bottom
        // border.
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 13.dp)) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White, shape = RoundedCornerShape(8.dp))
                    .border(1.dp, Color(0xFFE0E0E0), shape = RoundedCornerShape(8.dp))
                    .padding(12.dp)
            ) {

                Text(
                    modifier = Modifier.align(Alignment.Start),
                    text = course.name,
                    style = TextStyle(
                        color = Color.Black,
                        fontWeight = FontWeight.Bold,
                        fontSize = 14.sp
                    )
                )

                // weight(1f) gives the image whatever column height the name text leaves, so a
                // name that wraps onto more lines shrinks the image. Coil loads course.image
                // asynchronously.
                AsyncImage(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp)
                        .weight(1f),
                    model = course.image,
                    contentDescription = null,
                )
            }
        }

        // Declared after the card box, so the icon is drawn on top of the card's border.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(2.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center,
        ) {
            Image(
                modifier = Modifier
                    .size(28.dp),
                painter = painterResource(id = R.drawable.icon_category),
                contentDescription = null
            )
        }
    }
}
