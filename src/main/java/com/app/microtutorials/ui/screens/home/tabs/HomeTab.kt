/*
 * Builds the home screen as one column: a logo, the greeting passed in, a fixed subtitle, then a
 * card that fills the remaining height with a grid of year categories. Each category is drawn by
 * CategoryItem, which sends taps back through onCategoryClicked. The screen keeps no state of its
 * own, so the greeting and list come only from the caller. The number of grid columns depends on
 * isTablet of the hosting activity.
 */
package com.app.microtutorials.ui.screens.home.tabs

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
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
import com.app.microtutorials.R
import com.app.microtutorials.data.models.YearCategory
import com.app.microtutorials.ui.theme.AppTheme
import com.app.microtutorials.utils.isTablet

@Composable
fun HomeTab(
    greeting: String,
    categories: List<YearCategory>,
    onCategoryClicked: (YearCategory) -> Unit
) {
    // Requires the composition's context to be an AppCompatActivity, or this cast throws; the
    // activity is used only for the isTablet check.
    val activity = LocalContext.current as AppCompatActivity
    Column(
        modifier = Modifier
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Padding on an empty Spacer applies to both sides, so this leaves a 32dp gap; the 2dp
        // Spacer further down gives 4dp.
        Spacer(modifier = Modifier.padding(16.dp))

        Image(
            painter = painterResource(R.drawable.main_logo),
            contentDescription = null,
            modifier = Modifier.size(230.dp)
        )

        Text(
            text = greeting,
            modifier = Modifier.align(Alignment.Start).padding(start = 16.dp),
            style = TextStyle(
                color = AppTheme.colors.primaryColor,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
        )
        Text(
            text = "Let's start learning",
            modifier = Modifier.align(Alignment.Start).padding(start = 16.dp),
            style = TextStyle(
                color = Color.Black,
                fontSize = 14.sp
            )
        )

        Spacer(modifier = Modifier.padding(2.dp))

        // weight(1f) gives the card whatever height is left after the logo and texts, so the grid
        // scrolls inside the card rather than pushing the column off screen.
        Card(
            modifier = Modifier.fillMaxWidth().weight(1f), // Make the Card fill the remaining height
            shape = RoundedCornerShape(12.dp),
            elevation = 4.dp
        ) {

            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .animateContentSize()
            ) {
                // Header Text
                Text(
                    text = "Choose Year",
                    modifier = Modifier.align(Alignment.Start),
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                )

                // Grid of year categories, three columns on tablets
                LazyVerticalGrid(
                    columns = GridCells.Fixed(if (activity.isTablet()) 3 else 1)
                ) {
                    // Category cards are laid out in list order, one grid cell each.
                    items(categories) { category ->
                        CategoryItem(category, onCategoryClicked)
                    }
                    // This trailing item spans one cell and is 32dp tall. With three columns and 4
                    // categories, it sits beside the fourth card and adds no height. It adds a new
                    // bottom row only when the category count is a multiple of the column count.
                    item {
                        Spacer(modifier = Modifier.padding(16.dp))
                    }
                }
            }
        }
    }
}

/**
 * Hands the same category instance it was given back to the callback when its card is tapped.
 */
@Composable
private fun CategoryItem(category: YearCategory, onCategoryClicked: (YearCategory) -> Unit) {
    // clickable comes after padding, so the outer 8dp margin is not part of the tap area.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .clickable { onCategoryClicked(category) },
        shape = RoundedCornerShape(12.dp)
    ) {
        // The name's weight(1f) takes the width left after the 24dp icon, so a long name wraps
        // instead of pushing the icon out. Top alignment keeps the icon level with the first line.
        Row(
            modifier = Modifier
                .padding(16.dp)
                .animateContentSize(),
            verticalAlignment = Alignment.Top
        ) {
            // Text
            Text(
                text = category.name,
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
            )

            // Icon
            Image(
                painter = painterResource(id = R.drawable.icon_category),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }
    }
}
