/*
 * Shows the outcome of a finished quiz. The result is read from the fragment's navigation key and
 * flows one way into a lazy list: first a score line, then each question with its options outlined
 * in a color that marks the correct answer and any wrong pick by the user. The back arrow in the
 * top bar pops the simple-stack backstack, and nothing on this screen changes the result.
 */
package com.app.microtutorials.ui.screens.quiz

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.microtutorials.core.ComposeFragment
import com.app.microtutorials.ui.theme.AppTheme
import com.zhuinden.simplestackextensions.fragmentsktx.backstack

/**
 * Draws everything from FragmentContent. The only state it uses is the key it was navigated to
 * with.
 */
class QuizResultFragment : ComposeFragment() {
    @Composable
    override fun FragmentContent() {
        // The declared type makes getKey return a QuizResultScreen. Every value shown below comes
        // from its result.
        val screen: QuizResultScreen = getKey()
        val quizResult = screen.result
        val questions = quizResult.questions
        val answers = quizResult.answers
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {},
                    backgroundColor = AppTheme.colors.primaryColor,
                    contentColor = Color.White,
                    navigationIcon = {
                        IconButton(onClick = { backstack.goBack() }) {
                            Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "")
                        }
                    }
                )
            }
        ) { it ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it)
            ) {
                // One header item comes first, then one item per question, in the order of the
                // questions list.
                LazyColumn {
                    item {
                        // The score is the result's correctAnswers over the number of questions.
                        // For example, 3 correct out of 5 questions reads "3/5".
                        Text(
                            text = "You have scored ${quizResult.correctAnswers}/${questions.size} in the quiz",
                            modifier = Modifier.padding(16.dp),
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                color = Color.Black,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.W700,
                            )
                        )
                    }
                    // Items are addressed by position. The index is zero-based, so the question
                    // number shown adds 1.
                    items(questions.size) { index ->
                        val question = questions[index]
                        // Answers are matched by their questionIndex, not by their position in the
                        // list. A question with no answer gets null, so none of its options can
                        // turn red. When several answers share an index, find returns the first.
                        val answer = answers.find {
                            it.questionIndex == index
                        }
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(8.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The title is prefixed with the one-based question number.
                            Text(
                                text = "${index + 1}. ${question.title}",
                                modifier = Modifier
                                    .padding(bottom = 8.dp),
                                style = TextStyle(
                                    color = Color.Black,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.W700
                                )
                            )
                            question.options.forEachIndexed { optionIndex, option ->
                                val green = Color(0xFF388E3C)
                                // Correct option is green, the user's wrong pick red, the rest gray
                                val color = when {
                                    // The correct option is green whatever the user picked. For
                                    // example, with answerIndex 2 and a pick of 0, option 2 is
                                    // green, option 0 is red and the rest are gray. If the user
                                    // picked the correct option, it stays green and no option is
                                    // red. A null answer never equals an Int, so it falls into
                                    // gray.
                                    optionIndex == question.answerIndex -> green
                                    answer?.answerIndex != optionIndex -> Color.Gray
                                    else -> Color.Red
                                }
                                // The border is applied before the padding, so the outline wraps
                                // the padded content.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .border(
                                            2.dp,
                                            color,
                                            shape = RoundedCornerShape(8.dp)
                                        )
                                        .padding(8.dp),
                                    verticalAlignment = Alignment.Top,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    // weight(1f) lets the option text fill the remaining width,
                                    // which keeps the icon at the end of the row.
                                    Text(
                                        "${optionIndex + 1}. $option",
                                        modifier = Modifier.weight(1f)
                                    )
                                    // Every option shows the same check icon. Only its tint,
                                    // shared with the border, tells correct from wrong.
                                    Icon(
                                        imageVector = Icons.Filled.CheckCircle,
                                        contentDescription = option,
                                        tint = color
                                    )
                                }
                                // Leaves a gap below each option, the last one included.
                                Spacer(modifier = Modifier.padding(8.dp))
                            }
                        }
                    }
                }
            }
        }
    }
}
