/*
 * Draws one quiz question with its options, and builds the quiz screen's title from the quiz's
 * load state. QuizQuestionItem keeps no selection of its own: the caller passes
 * selectedAnswerIndex in and gets each tap back through onChooseOption, so the highlight changes
 * only when the caller supplies a new index.
 */
package com.app.microtutorials.ui.screens.quiz

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.microtutorials.core.ResourceLoading

/**
 * index is the question's 0-based position and is shown as index + 1. selectedAnswerIndex is null
 * when no option is chosen.
 */
@Composable
fun QuizQuestionItem(
    question: QuizQuestion,
    index: Int,
    selectedAnswerIndex: Int?,
    onChooseOption: (Int) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "${index + 1}. ${question.title}",
            modifier = Modifier.padding(bottom = 8.dp),
            style = TextStyle(
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        )
        // onChooseOption receives the option's 0-based position, and labels number options from 1.
        question.options.forEachIndexed { optionIndex, option ->
            val selectedColor = Color(0xFFFFC107)
            // An option is highlighted only when selectedAnswerIndex equals its position: its
            // border goes from 1dp gray to 2dp selectedColor, and its icon tint changes with it.
            // For example, with selectedAnswerIndex 2 the third option is highlighted and the rest
            // stay gray, and with null all stay gray. clickable comes before border and padding,
            // so the whole bordered box is tappable.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onChooseOption(optionIndex) }
                    .border(
                        width = if (selectedAnswerIndex == null || selectedAnswerIndex != optionIndex) 1.dp else 2.dp,
                        color = if (selectedAnswerIndex == null || selectedAnswerIndex != optionIndex) Color.Gray else selectedColor,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the text the width left over after the icon, so long options
                // wrap instead of pushing the icon off the row.
                Text(text="${optionIndex + 1}. $option",
                    modifier = Modifier.weight(1f))
                // The option text also serves as the icon's content description.
                Icon(
                    imageVector = Icons.Filled.CheckCircle,
                    contentDescription = option,
                    tint = if (selectedAnswerIndex == null || selectedAnswerIndex != optionIndex) Color.Gray else selectedColor
                )
            }
            // Padding on all sides gives this empty Spacer a 16dp gap between options.
            Spacer(modifier = Modifier.padding(8.dp))
        }
    }
}

/**
 * Shows a 1-based position, e.g. index 0 of 5 questions gives "Title (1/5)".
 */
fun ResourceLoading<QuizData>.getTitle(currentQuestionIndex: Int): String {
    // The when has no else branch, so it must cover every ResourceLoading case: Failure, the
    // Loading object and Success.
    return when(this) {
        is ResourceLoading.Failure -> "Error"
        ResourceLoading.Loading -> "Loading..."
        is ResourceLoading.Success -> "${data.title} (${currentQuestionIndex + 1}/${data.questions.size})"
    }
}
