package com.zallador.talsec.security

import android.app.Application
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import com.google.android.gms.common.GoogleApiAvailabilityLight
import org.robolectric.RuntimeEnvironment
import com.zallador.talsec_security.security.api.Talsec
import com.zallador.talsec_security.security.api.TalsecBridge
import com.zallador.talsec_security.security.api.TalsecConfig
import com.zallador.talsec_security.security.api.ThreatListener
import com.zallador.talsec_security.security.api.isRoot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** Records which callbacks the listener made. */
class RecordingThreats : ThreatListener.ThreatDetected {
    val calls = mutableListOf<String>()
    override fun onRootDetected() { calls += "root" }
    override fun onDebuggerDetected() { calls += "debugger" }
    override fun onEmulatorDetected() { calls += "emulator" }
    override fun onTamperDetected() { calls += "tamper" }
    override fun onUntrustedInstallationSourceDetected() { calls += "installer" }
    override fun onHookDetected() { calls += "hook" }
    override fun onDeviceBindingDetected() { calls += "binding" }
}

val noDeviceState = object : ThreatListener.DeviceState {
    override fun onUnlockedDeviceDetected() {}
    override fun onHardwareBackedKeystoreNotAvailableDetected() {}
}

/** Gives the app what an install has: a signature and the Play services meta-data of a merged manifest. */
fun asInstalled(app: Application): Application = app.also {
    val info = shadowOf(it.packageManager).getInternalMutablePackageInfo(it.packageName)
    info.signatures = arrayOf(Signature(byteArrayOf(1, 2, 3)))
    info.applicationInfo.metaData = Bundle().apply {
        putInt("com.google.android.gms.version", GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
    }
}

fun testConfig(app: Application) = TalsecConfig(app.packageName, arrayOf("aGFzaA=="), "watcher@example.test", emptyArray())

/** Lets the main looper deliver broadcasts until the condition holds or five seconds pass. */
fun awaitOnMain(condition: () -> Boolean) {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // without App, whose own Talsec would report too
class TalsecTest {
    private val app = asInstalled(RuntimeEnvironment.getApplication())

    @Test(expected = IllegalStateException::class)
    fun stopBeforeStartThrows() {
        TalsecBridge.module = null
        Talsec.stop()
    }

    @Test
    fun startRunsTheChecksAndStopEndsTheSchedule() {
        val threats = RecordingThreats()
        ThreatListener(threats, noDeviceState).registerListener(app)
        Talsec.start(app, testConfig(app))
        val task = SecurityMonitor.scheduledTask
        assertTrue(!task.isDone)

        awaitOnMain { isRoot() && "root" in threats.calls }
        // With the blank tables the root check finds its expected file missing, and every check's
        // mark is blank, so the listener takes every detection for root.
        assertTrue(isRoot())
        assertEquals(setOf("root"), threats.calls.toSet())

        Talsec.stop()
        assertTrue(task.isCancelled)
        assertNull(TalsecBridge.module)
    }
}
