/*
 * Builds a typed LoadQuizResponse from an untyped response map, turning the nested data map into
 * QuizData and each question map into a QuizQuestion. Hard casts make fromMap throw on a missing
 * key or a wrong type, while error and data may be absent.
 */
package com.app.microtutorials.ui.screens.quiz

data class LoadQuizResponse(
    val success: Boolean,
    val error: String?,
    val data: QuizData?
) {
    companion object {
        fun fromMap(response: Map<String, Any>): LoadQuizResponse {
            return LoadQuizResponse(
                success = response["success"] as Boolean,
                error = response["error"] as? String,
                data = response["data"]?.let { data ->
                    data as Map<String, Any>
                    QuizData(
                        title = data["title"] as String,
                        chapterId = data["chapterId"] as String,
                        courseId = data["courseId"] as String,
                        schoolId = data["schoolId"] as String,
                        quizTime = data["quizTime"].toString().toLong(),
                        questions = (data["questions"] as List<Map<String, Any>>).map { question ->
                            QuizQuestion(
                                title = question["title"] as String,
                                options = question["options"] as List<String>
                            )
                        }
                    )
                }
            )
        }
    }
}
