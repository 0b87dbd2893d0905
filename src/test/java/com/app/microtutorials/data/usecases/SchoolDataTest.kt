/*
 * Checks the school, course, category and update lookups, and the quiz grading round trip, against
 * seeded data. The course and category use cases read the school id from PrefsRepo, so nothing
 * loads until it is saved. The quiz test watches the user record through LiveData while calling
 * the callable functions. It idles the main looper so that posted updates reach the observer.
 */
package com.app.microtutorials.data.usecases

import android.content.Context
import android.os.Looper
import com.app.microtutorials.data.auth.AuthRepo
import com.app.microtutorials.data.models.UserInfo
import com.app.microtutorials.data.prefs.PrefsRepo
import com.app.microtutorials.data.schools.SchoolRepo
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.ktx.database
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs on the Firebase stand-ins, seeded from src/test/resources/firebase-seed.json. */
@RunWith(RobolectricTestRunner::class)
class SchoolDataTest {
    private val prefs = PrefsRepo(RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE))

    @Test
    fun hiddenSchoolsAndCoursesAreLeftOutAndCoursesOrderedByName() = runBlocking {
        // Hidden schools are left out, leaving only s1 and s3.
        assertEquals(listOf("s1", "s3"), SchoolRepo().getSchools().data()!!.map { it.id })
        // With no school id saved, the course use case fails instead of succeeding.
        assertTrue(GetCoursesUseCases(prefs).execute().let { !it.isSuccessful })

        prefs.saveSchoolID("s1")
        val courses = GetCoursesUseCases(prefs).execute().data()!!
        // Courses come back sorted by name.
        assertEquals(listOf("Biology", "Physics"), courses.map { it.name })
        assertTrue(courses[0].hasEnrolledStudent("uSame"))
        // This course has one available chapter, with one quiz and one 125 s video that formats as
        // 02:05.
        val chapter = courses[1].getAvailableChapters().single()
        assertEquals("q1", chapter.getAvailableQuizzes().single().id)
        assertEquals("02:05", chapter.getAvailableVideos().single().getFormattedLength())
        assertEquals(listOf("Year 1", "Year 2"), GetCategoriesUseCase(prefs).execute().data()!!.map { it.name })
    }

    @Test
    fun updateIsFoundOnlyAboveVersion25() = runBlocking {
        val ref = Firebase.database.getReference("Versions/android")
        ref.setValue(UpdateInfo(title = "New", versionCode = 25)).await()
        // A versionCode of 25 counts as no update and 26 as required. Once the node is removed,
        // execute returns null.
        assertFalse(UpdateChecker.execute()!!.isUpdateRequired)
        ref.updateChildren(mapOf("versionCode" to 26)).await()
        assertEquals("New" to true, UpdateChecker.execute()!!.let { it.title to it.isUpdateRequired })
        ref.setValue(null).await()
        assertNull(UpdateChecker.execute())
    }

    @Test
    fun gradedQuizAppearsInTheUsersRecord() = runBlocking {
        Firebase.auth.signInWithEmailAndPassword("quiz@test.dev", "secret1").await()
        val watched = mutableListOf<UserInfo?>()
        AuthRepo(prefs).watchUserInfo("uQuiz", "s1").observeForever { watched += it }
        // Idling runs the queued main-looper work, so the first record value reaches the list.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("quiz@test.dev" to null, watched.last()!!.let { it.email to it.getQuizResult("q1") })

        val loaded = Firebase.functions.getHttpsCallable("loadQuiz").call(mapOf("quizId" to "q1")).await().data as Map<*, *>
        val quiz = loaded["data"] as Map<*, *>
        assertEquals(listOf("s1", "Unit of force?"), listOf(quiz["schoolId"], (quiz["questions"] as List<Map<*, *>>)[0]["title"]))
        // The loaded question carries no answerIndex, so the answers are not sent along with the
        // quiz.
        assertFalse((quiz["questions"] as List<Map<*, *>>)[0].containsKey("answerIndex"))

        // Both answers pick index 0 and only one of them is right, giving 1 correct out of 2.
        val answers = listOf(mapOf("questionIndex" to 0, "answerIndex" to 0), mapOf("questionIndex" to 1, "answerIndex" to 0))
        val submitted = Firebase.functions.getHttpsCallable("submitQuiz")
            .call(mapOf("quizId" to "q1", "answers" to answers)).await().data as Map<*, *>
        assertEquals(true, submitted["success"])
        assertEquals(1, (submitted["data"] as Map<*, *>)["correctAnswers"])
        shadowOf(Looper.getMainLooper()).idle()
        // The grade is stored in the user's record as correct over total, "1/2". Both the watcher
        // and a fresh read see it.
        assertEquals("1/2", watched.last()?.getQuizResult("q1"))
        assertEquals("1/2", AuthRepo(prefs).getUserInfo("uQuiz", "s1").data()!!.getQuizResult("q1"))
        Firebase.auth.signOut()
    }
}
