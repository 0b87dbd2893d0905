// Stands in for firebase-functions (callable Cloud Functions, not served here; the server code can't
// be reached). Every call needs a signed-in user. loadQuiz and submitQuiz do their work on the
// database stand-in: a quiz is kept at SchoolsData/<schoolId>/Quizzes/<quizId> as {title,
// chapterId, courseId, quizTime, questions: [{title, options, answerIndex}]}, the school being the
// caller's Microtutorials/UserSchools/<uid>; loadQuiz leaves the answers out, submitQuiz grades
// the answers and records {totalQuestions, correctAnswers, answers} at the user's quizzes/<quizId>.
// getVideoOtp (a DRM licence service) and getWatermarkedEmail (a PDF renderer) only answer in the
// shape their callers read: a made-up otp and playbackInfo, and the given link unchanged.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase

class FirebaseFunctions private constructor() {
    fun getHttpsCallable(name: String) = HttpsCallableReference(name)

    companion object {
        private val instance = FirebaseFunctions()

        @JvmStatic fun getInstance() = instance
    }
}

class HttpsCallableReference internal constructor(private val name: String) {
    fun call(data: Any?): Task<HttpsCallableResult> = try {
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: throw FirebaseException("UNAUTHENTICATED")
        val input = data as Map<*, *>
        Tasks.forResult(HttpsCallableResult(when (name) {
            "loadQuiz", "submitQuiz" -> quiz(uid, input)
            "getVideoOtp" -> mapOf("otp" to "otp-${input["videoId"]}", "playbackInfo" to "playback-${input["videoId"]}")
            "getWatermarkedEmail" -> mapOf("data" to mapOf("url" to input["link"]))
            else -> throw FirebaseException("NOT_FOUND")
        }))
    } catch (e: FirebaseException) {
        Tasks.forException(e)
    }

    private fun quiz(uid: String, input: Map<*, *>): Map<String, Any?> {
        val db = FirebaseDatabase.getInstance()
        val quizId = input["quizId"] as String
        val schoolId = db.getReference("Microtutorials/UserSchools/$uid").get().result.value as? String
        val quiz = schoolId?.let { db.getReference("SchoolsData/$it/Quizzes/$quizId").get().result.value as? Map<String, Any?> }
            ?: return mapOf("success" to false, "error" to "Quiz not found")
        val questions = (quiz["questions"] as List<Map<String, Any?>>)
            .map { it + ("answerIndex" to (it["answerIndex"] as Number).toInt()) }
        if (name == "loadQuiz") {
            return mapOf("success" to true, "data" to quiz + ("schoolId" to schoolId) + ("questions" to questions.map { it - "answerIndex" }))
        }
        val answers = (input["answers"] as List<Map<String, Number>>)
            .map { a -> mapOf("questionIndex" to a["questionIndex"]!!.toInt(), "answerIndex" to a["answerIndex"]!!.toInt()) }
        val correct = answers.count { questions.getOrNull(it["questionIndex"]!!)?.get("answerIndex") == it["answerIndex"] }
        val result = mapOf("totalQuestions" to questions.size, "correctAnswers" to correct, "answers" to answers)
        db.getReference("SchoolsData/$schoolId/Users/$uid/quizzes/$quizId").setValue(result)
        return mapOf("success" to true, "data" to result + ("questions" to questions))
    }
}

class HttpsCallableResult internal constructor(val data: Any?)
