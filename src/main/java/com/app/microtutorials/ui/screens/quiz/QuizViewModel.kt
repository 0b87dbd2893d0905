/*
 * Loads one quiz through the "loadQuiz" Firebase callable when the service is registered,
 * publishes it as a loading, success or failure state, and starts a countdown whose ticks feed a
 * remaining-time string. The screen records answers with setAnswerForQuestion. Each submitQuiz
 * call either advances the question index or, once time is up or the last question is reached,
 * sends all answers to "submitQuiz". A successful result goes to the handler and then replaces the
 * quiz screen. Unregistering cancels the timer.
 */
package com.app.microtutorials.ui.screens.quiz

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import com.app.microtutorials.core.BaseViewModel
import com.app.microtutorials.core.ResourceLoading
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.zhuinden.simplestack.Backstack
import com.zhuinden.simplestack.StateChange

class QuizViewModel(
    private val quizId: String,
    private val backstack: Backstack,
    private val quizResultHandler: QuizResultHandler
) : BaseViewModel() {
    /**
     * Receives the result before navigation replaces the quiz screen.
     */
    interface QuizResultHandler {
        fun onQuizResult(quizResult: QuizResultData)
    }
    /**
     * Created only after a successful load; cancelled and cleared in onServiceUnregistered.
     */
    private var timer: CountDownTimer? = null
    val quizState = MutableLiveData<ResourceLoading<QuizData>>(ResourceLoading.Loading)
    /**
     * Question index to chosen option index; a second answer for the same question replaces the
     * first.
     */
    val quizAnswersMap = MutableLiveData<Map<Int, Int>>(emptyMap())
    val errorsList = MutableLiveData<List<String>>(emptyList())
    val submitQuizLoading = MutableLiveData(false)
    val timeRemainingString = MutableLiveData("")
    /**
     * Set by the timer's onFinish, after which submitQuiz submits whatever answers exist, whatever
     * the current index.
     */
    val timerStoppedLiveData = MutableLiveData(false)
    /**
     * Changed only by submitQuiz, one step per answered question.
     */
    val currentQuestionIndexLiveData = MutableLiveData(0)

    override fun onServiceRegistered() {
        loadQuiz()
    }

    private fun loadQuiz() {
        quizState.value = ResourceLoading.Loading
        Firebase.functions.getHttpsCallable("loadQuiz")
            .call(
                mapOf(
                    "quizId" to quizId,
                )
            ).addOnCompleteListener {
                if (it.isSuccessful) {
                    // Unchecked cast; a result that is not a map throws here.
                    val responseData = it.result?.data as Map<String, Any>
                    val response = LoadQuizResponse.fromMap(responseData)
                    if (response.success) {
                        quizState.value = ResourceLoading.Success(response.data!!)
                        // Runs quizTime milliseconds, ticking each second; a tick of 90000 shows
                        // "1m 30s left".
                        timer = object : CountDownTimer(response.data!!.quizTime, 1_000) {
                            override fun onTick(tick: Long) {
                                timeRemainingString.value = tick.formatMillis() + " left"
                            }

                            override fun onFinish() {
                                timerStoppedLiveData.postValue(true)
                            }
                        }.start()
                    } else {
                        quizState.value =
                            ResourceLoading.Failure(response.error!!, Exception("Error loading quiz"))
                    }
                } else {
                    quizState.value = ResourceLoading.Failure(it.exception!!.message!!, it.exception!!)
                }
            }
    }

    /**
     * Called for each "next" step and for the final submit.
     */
    fun submitQuiz() {
        val answersMap = quizAnswersMap.value!!
        val currentQuestionIndex = currentQuestionIndexLiveData.value!!
        // Done once time has run out or the index is at or past the last question. With no
        // questions, or no loaded quiz, size - 1 is -1, so this is always done.
        val isDone = (timerStoppedLiveData.value == true || currentQuestionIndex >= (quizState.value?.asData()?.questions?.size ?: 0) - 1)
        // Before the last question, only move on once the current one is answered
        if (!isDone) {
            // An unanswered question leaves the index unchanged and shows no error.
            if (answersMap.containsKey(currentQuestionIndex)) {
                currentQuestionIndexLiveData.value = currentQuestionIndex + 1
            }
            return
        }
        // asData is null while still loading or after a failed load.
        if (quizState.value!!.asData() == null) {
            errorsList.value = listOf("Error loading quiz")
            return
        }
        submitQuizLoading.value = true
        // Each entry becomes a plain two-key map, in the map's iteration order, for the callable
        // payload.
        val answers = answersMap.map {
            val userAnswer = UserAnswer(
                questionIndex = it.key,
                answerIndex = it.value
            )
            mapOf(
                "questionIndex" to userAnswer.questionIndex,
                "answerIndex" to userAnswer.answerIndex
            )
        }
        Firebase.functions.getHttpsCallable("submitQuiz")
            .call(
                mapOf(
                    "quizId" to quizId,
                    "answers" to answers
                )
            )
            .addOnCompleteListener {
                // Cleared before branching so the loading state ends on every outcome.
                submitQuizLoading.value = false
                if (it.isSuccessful) {
                    val responseData = it.result?.data as Map<String, Any>
                    val response = SubmitQuizResponse.fromMap(responseData)
                    if (response.success) {
                        quizResultHandler.onQuizResult(response.data!!)
                        // replaceTop drops the quiz screen, so going back does not return to it.
                        backstack.replaceTop(
                            QuizResultScreen(response.data!!),
                            StateChange.FORWARD
                        )
                    } else {
                        errorsList.value = listOf(response.error!!)
                    }
                } else {
                    // Falls back to fixed text when the exception has no message.
                    errorsList.value = listOf(it.exception!!.message ?: "Error submitting quiz")
                }
            }
    }

    /**
     * The index must be non-null; a new map is built and assigned, which notifies observers.
     */
    fun setAnswerForQuestion(currentQuestionIndex: Int?, answerIndex: Int) {
        quizAnswersMap.apply {
            value = value!! + (currentQuestionIndex!! to answerIndex)
        }
    }

    override fun onServiceUnregistered() {
        // Stops ticks and onFinish from updating state after the service is gone.
        timer?.cancel()
        timer = null
    }
}
