/*
 * Renders a quiz screen that shows one question at a time from QuizViewModel state, under a top
 * bar with back navigation, a title and a countdown. Each LiveData from the view model is observed
 * as Compose state, so any emission recomposes the screen. The body switches between a spinner, an
 * error message, and the current question with a Continue button. Chosen options go back through
 * setAnswerForQuestion, keyed by the current question index. Submission goes through submitQuiz,
 * whose loading flag swaps the button for a spinner.
 */
package com.app.microtutorials.ui.screens.quiz

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.microtutorials.core.ComposeFragment
import com.app.microtutorials.core.ResourceLoading
import com.app.microtutorials.ui.components.AppButton
import com.app.microtutorials.ui.components.ErrorDialog
import com.app.microtutorials.ui.theme.AppTheme
import com.zhuinden.simplestackextensions.fragmentsktx.backstack

class QuizFragment : ComposeFragment() {
    @Composable
    override fun FragmentContent() {
        // remember keeps the lookup to the first composition. The cast needs a QuizViewModel
        // registered in the backstack under exactly this class name, or it throws.
        val quizViewModel: QuizViewModel =
            remember { backstack.lookupService(QuizViewModel::class.java.name) as QuizViewModel }
        // Starting at Loading means the spinner shows until the view model emits its first state.
        val quizState: ResourceLoading<QuizData> by quizViewModel.quizState.observeAsState(
            ResourceLoading.Loading
        )
        // Maps question index to chosen option index, so a question with no entry yields a null
        // selection.
        val quizAnswers: Map<Int, Int> by quizViewModel.quizAnswersMap.observeAsState(emptyMap())
        val currentQuestionIndex: Int by quizViewModel.currentQuestionIndexLiveData.observeAsState(
            0
        )
        // The timer text applies !! to this value, so it must not be null whenever timerStopped is
        // false. The empty initial value leaves the timer blank until the first emission.
        val timeRemainingString: String? by quizViewModel.timeRemainingString.observeAsState("")
        val timerStopped: Boolean by quizViewModel.timerStoppedLiveData.observeAsState(false)
        val submittingQuizLoading: Boolean by quizViewModel.submitQuizLoading.observeAsState(false)

        // The dialog stays up as long as this list is non-empty.
        val screenErrors: List<String> by quizViewModel.errorsList.observeAsState(emptyList())
        if (screenErrors.isNotEmpty()) {
            ErrorDialog(errors = screenErrors) {
                // Writing an empty list straight into the LiveData hides the dialog on the next
                // recomposition. This runs in a UI callback, which meets LiveData's main-thread
                // rule for setting value.
                quizViewModel.errorsList.value = emptyList()
            }
        }

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopAppBar(
                backgroundColor = AppTheme.colors.primaryColor,
                contentColor = Color.White
            ) {
                IconButton(onClick = { backstack.goBack() }) {
                    Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = "Back Button"
                    )
                }
                // weight(1f) lets the title take the free width and pushes the timer text to the
                // right edge of the bar.
                Text(
                    text = quizState.getTitle(currentQuestionIndex),
                    modifier = Modifier.weight(1f),
                    color = Color.White
                )
                //Timer
                Text(
                    text = if (timerStopped) "Time Expired" else timeRemainingString!!,
                    color = Color.White,
                    fontSize = 14.sp
                )
            }
            // weight(1f) gives the body all the height left under the top bar.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // quizState is a delegated property, so Kotlin cannot smart-cast it. That is why
                // the branches below cast it explicitly.
                when (quizState) {
                    is ResourceLoading.Loading -> {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            CircularProgressIndicator(
                                color = AppTheme.colors.primaryColor,
                                modifier = Modifier.align(Alignment.Center)
                            )
                        }
                    }

                    is ResourceLoading.Failure -> {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = (quizState as ResourceLoading.Failure).errorMessage,
                                modifier = Modifier.align(Alignment.Center)
                            )
                        }
                    }

                    is ResourceLoading.Success -> {
                        // currentQuestionIndex must lie in 0 until questions.size, or the list
                        // lookup below throws. For example, with 5 questions only indices 0
                        // through 4 are valid.
                        val data = (quizState as ResourceLoading.Success<QuizData>).data
                        LazyColumn(
                            modifier = Modifier.padding(16.dp)
                        ) {
                            item {
                                // The lambda uses the index from the current composition. Choosing
                                // option 1 on question 2 calls setAnswerForQuestion(2, 1). Once
                                // the map holds 2 to 1, the item recomposes with
                                // selectedAnswerIndex 1.
                                QuizQuestionItem(
                                    question = data.questions[currentQuestionIndex],
                                    index = currentQuestionIndex,
                                    selectedAnswerIndex = quizAnswers[currentQuestionIndex],
                                    onChooseOption = { optionIndex ->
                                        quizViewModel.setAnswerForQuestion(
                                            currentQuestionIndex,
                                            optionIndex
                                        )
                                    }
                                )
                            }
                            item {
                                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                                    // While a submission is in flight the button is replaced by a
                                    // spinner, so it cannot be tapped again.
                                    if (submittingQuizLoading) {
                                        CircularProgressIndicator(
                                            color = AppTheme.colors.primaryColor,
                                            modifier = Modifier.align(Alignment.Center)
                                        )
                                    } else {
                                        // The button calls submitQuiz on every question, whatever
                                        // the current index is.
                                        AppButton(
                                            text = "Continue",
                                            modifier = Modifier.fillMaxWidth(),
                                            onClick = {
                                                quizViewModel.submitQuiz()
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
