/*
 * Checks the pure rules on the course models: when a chapter video may be downloaded, how its
 * length is formatted, and which chapters a course exposes.
 */
package com.app.microtutorials.data.models

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ChapterVideoTest {
    @Test
    fun downloadRulesFollowTypeUserFlagAndVideoFlag() {
        val upload = ChapterVideo(url = "https://example.test/v.mp4", downloadable = false)
        // For the default type, either the user flag or the video's own flag allows a download.
        assertTrue(upload.canDownload(true))
        assertFalse(upload.canDownload(false))
        assertTrue(upload.copy(downloadable = true).canDownload(false))
        val ralronia = ChapterVideo(type = "Ralronia", downloadable = true)
        // A Ralronia video cannot be downloaded without an uploadUrl, even with both flags on.
        // With one it can, even with the user flag off.
        assertFalse(ralronia.canDownload(true))
        assertTrue(ralronia.copy(uploadUrl = "https://example.test/u.mp4").canDownload(false))
        assertEquals(VideoType.Upload, ChapterVideo(type = "Other").getVideoType())
    }

    @Test
    fun lengthIsFormattedWithHoursOnlyWhenNeeded() {
        // 3725 s is 1 h 2 min 5 s, so hours appear; 125 s is 2 min 5 s and gets no hour field.
        assertEquals("01:02:05", ChapterVideo(length = 3725).getFormattedLength())
        assertEquals("02:05", ChapterVideo(length = 125).getFormattedLength())
    }

    @Test
    fun chaptersAreFilteredAndOrderedByPosition() {
        val course = Course(chapters = mapOf(
            "b" to CourseChapter(id = "b", position = 2),
            "a" to CourseChapter(id = "a", position = 1),
            "h" to CourseChapter(id = "h", position = 0, visible = false)))
        // The hidden chapter is dropped and the rest sort by position, 1 before 2, whatever the
        // map order.
        assertEquals(listOf("a", "b"), course.getAvailableChapters().map { it.id })
        assertFalse(course.hasEnrolledStudent("nobody"))
    }
}
