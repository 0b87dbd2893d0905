/*
 * Turns the untyped map returned by the "submitQuiz" callable into a typed response. "success"
 * must be a Boolean. "error" is kept only when it is a String. "data" may be absent. When present,
 * its totals, questions and answers are cast and mapped into QuizResultData.
 */
package com.app.microtutorials.ui.screens.quiz

data class SubmitQuizResponse(
    val success: Boolean,
    val error: String?,
    val data: QuizResultData?
) {
    companion object {
        /**
         * Any missing or mistyped required entry throws a cast exception rather than yielding a
         * partial response.
         */
        fun fromMap(response: Map<String, Any?>): SubmitQuizResponse {
            return SubmitQuizResponse(
                success = response["success"] as Boolean,
                error = response["error"] as? String,
                data = (response["data"] as Map<String, Any>?)?.let { dataMap ->
                    QuizResultData(
                        totalQuestions = dataMap["totalQuestions"] as Int,
                        correctAnswers = dataMap["correctAnswers"] as Int,
                        questions = (dataMap["questions"] as List<Map<String, Any>>).map {
                            ResultQuestion(
                                title = it["title"] as String,
                                options = it["options"] as List<String>,
                                answerIndex = it["answerIndex"] as Int
                            )
                        },
                        answers = (dataMap["answers"] as List<Map<String, Int>>).map {
                            // Both keys must be present in each answer map, or the !! throws.
                            UserAnswer(
                                questionIndex = it["questionIndex"]!!,
                                answerIndex = it["answerIndex"]!!
                            )
                        }
                    )
                }
            )
        }
    }
}
