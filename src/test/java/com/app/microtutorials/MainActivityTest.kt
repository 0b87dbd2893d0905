package com.app.microtutorials

import android.os.Looper
import android.view.WindowManager
import com.app.microtutorials.app.App
import com.app.microtutorials.core.FragmentKey
import com.app.microtutorials.ui.screens.auth.splash.SplashScreen
import com.app.microtutorials.ui.screens.emulatorblocked.EmulatorBlockedScreen
import com.zallador.talsec_security.security.api.isRoot
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestackextensions.navigatorktx.backstack
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun securityFindingsPutTheBlockedScreenInPlaceOfTheHistory() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        // The module's blank tables make its start-up checks, on their own thread, find root here
        // (README); what they send reaches the activity through App.
        val until = System.currentTimeMillis() + 20_000
        while (!isRoot() && System.currentTimeMillis() < until) Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(isRoot())
        assertTrue(activity.backstack.top<FragmentKey>() is EmulatorBlockedScreen)

        activity.backstack.setHistory(History.of(SplashScreen()), StateChange.REPLACE)
        shadowOf(Looper.getMainLooper()).idle()
        (activity.application as App).onRootDetected()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.backstack.top<FragmentKey>() is EmulatorBlockedScreen)
        // Checks still running post their findings later; a closed activity no longer listens.
        controller.pause().stop().destroy()
    }
}
