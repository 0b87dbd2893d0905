/*
 * Runs DebugDetector from end to end. With the debuggable bit set, it sets DEBUG_CHECK and sends
 * through BroadcastEventSender, and the test waits on the main looper for the registered
 * ThreatListener callback. With the bit cleared, it sets nothing and sends nothing.
 */
package com.zallador.talsec.security

import android.app.Application
import android.content.pm.ApplicationInfo
import org.robolectric.RuntimeEnvironment
import com.zallador.talsec_security.security.api.ThreatListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // without App, whose own Talsec would report too
class ThreatChainTest {
    private val app = asInstalled(RuntimeEnvironment.getApplication())
    private val flags = FlagStore()
    private val engine = SecurityEngine(
        AppSecurityContext.getInstance(ContextSource(app), testConfig(app), app), DeviceStateInfo(app), app.packageName)

    @Test
    fun aDebuggableAppReachesTheThreatCallbackThroughTheSender() {
        val threats = RecordingThreats()
        ThreatListener(threats, noDeviceState).registerListener(app)
        // Sets only the FLAG_DEBUGGABLE bit on the app's own ApplicationInfo and keeps its other
        // flags.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE

        DebugDetector(engine, flags, BroadcastEventSender(app)).checkOnStart(app)
        // awaitOnMain gives up after five seconds, and the assertions below then fail.
        awaitOnMain { threats.calls.isNotEmpty() }

        assertTrue(flags.get(FlagRegistry.FlagSet.DEBUG_CHECK))
        // Every mark is blank here, so the first one the listener tests (root) takes it.
        assertEquals(listOf("root"), threats.calls)
    }

    @Test
    fun aCleanCheckSendsNothing() {
        val sent = mutableListOf<String>()
        // Clears only FLAG_DEBUGGABLE by masking with its inverse.
        app.applicationInfo.flags = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()

        // This sender records marks synchronously, so no waiting is needed before the assertions.
        DebugDetector(engine, flags, DetectionSender { _, mark -> sent += mark }).checkOnStart(app)

        assertFalse(flags.get(FlagRegistry.FlagSet.DEBUG_CHECK))
        assertTrue(sent.isEmpty())
    }
}
