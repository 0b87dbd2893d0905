/*
 * Draws the schools held in a Compose State as a lazily built column with one full-width, padded
 * row per school, each showing the school's name. Tapping a row passes that School to the view
 * model's onSchoolSelected, so this class only draws rows and forwards taps.
 */
package com.app.microtutorials.ui.screens.auth.register

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.app.microtutorials.data.schools.School

internal class SchoolListContent(
  private val schoolsList: State<List<School>>,
  private val viewModel: RegisterViewModel

) {

  @Composable
  operator fun invoke() {
    LazyColumn {
      // The list is read from the State on each pass, so a new list in the State changes the rows;
      // an empty list draws no rows.
      items(schoolsList.value) { school ->
        Column(
          Modifier
            .fillMaxWidth()
            .clickable { viewModel.onSchoolSelected(school) }
            .padding(12.dp),
          Arrangement.Top,
          Alignment.Start
        ) {
          Text(
            text = school.name,
            modifier = Modifier.fillMaxWidth()
          )
        }
      }
    }
  }
}
