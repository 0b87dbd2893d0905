/*
 * Exercises fragment navigation and scoped services on a backstack installed the way the app's
 * main activity installs it. Each TestKey binds a TestService whose parent is whatever is
 * registered under "parent" below it, then registers itself as "parent". Services therefore form a
 * chain from the global value up through the history. Tests move the backstack through
 * NavTestActivity and check which fragment fills the container and which services are registered.
 * They also check that history and service state survive pausing and recreation. NavTestActivity
 * reads its globals from a static field, so setUp fills it before building the activity.
 */
package com.app.microtutorials.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.app.microtutorials.R
import com.zhuinden.liveevent.LiveEvent
import com.zhuinden.simplestack.Bundleable
import com.zhuinden.simplestack.GlobalServices
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.ServiceBinder
import com.zhuinden.simplestack.SimpleStateChanger
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestack.navigator.Navigator
import com.zhuinden.simplestackextensions.fragments.KeyedFragment
import com.zhuinden.simplestackextensions.navigatorktx.backstack
import com.zhuinden.simplestackextensions.services.DefaultServiceProvider
import com.zhuinden.simplestackextensions.servicesktx.add
import com.zhuinden.simplestackextensions.servicesktx.lookup
import com.zhuinden.statebundle.StateBundle
import kotlinx.parcelize.Parcelize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** A scoped service that sees the "parent" service of the scopes below it, or the global one. */
class TestService(val parent: Any) : BaseViewModel(), Bundleable {
    var registered = false
    var counter = 0
    override fun onServiceRegistered() { registered = true }
    override fun onServiceUnregistered() { registered = false }
    override fun toBundle() = StateBundle().apply { putInt("counter", counter) }
    /**
     * A null bundle, as on first creation, sets the counter to 0; a restored bundle holding 5
     * gives 5.
     */
    override fun fromBundle(bundle: StateBundle?) { counter = bundle?.getInt("counter") ?: 0 }
}

@Parcelize
data class TestKey(val name: String) : FragmentKey() {
    override fun instantiateFragment(): KeyedFragment = TestFragment()

    override fun bindServices(serviceBinder: ServiceBinder) {
        // The lookup runs before this scope's own alias exists, so it finds the scope beneath.
        // With history [a, b], b's service gets a's service, while a's gets the global value
        // "global".
        serviceBinder.add(TestService(serviceBinder.lookupService<Any>("parent")))
        // Aliasing this scope's service as "parent" is what the next key pushed on top finds in
        // its own lookup.
        serviceBinder.addAlias("parent", serviceBinder.getService<Any>(TestService::class.java.name))
    }
}

class TestFragment : KeyedFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        View(requireContext())
}

/** Wired like MainActivity, with a container made in code. */
class NavTestActivity : FragmentActivity(), SimpleStateChanger.NavigationHandler {
    val toasts = mutableListOf<ToastEvent>()
    private lateinit var fragmentStateChanger: FragmentStateChanger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.container }
        setContentView(container)
        LiveEvent((globals.getService(ToastHelper::class.java.name) as ToastHelper).events, this) { toasts += it }
        // This is created before install, because install can hand the first navigation to
        // onNavigationEvent, and the lateinit field must be set by then.
        fragmentStateChanger = FragmentStateChanger(supportFragmentManager, R.id.container)
        Navigator.configure()
            .setStateChanger(SimpleStateChanger(this))
            .setGlobalServices(globals)
            .setScopedServices(DefaultServiceProvider())
            .install(this, container, History.of(TestKey("a")))
    }

    override fun onNavigationEvent(stateChange: StateChange) = fragmentStateChanger.handleStateChange(stateChange)

    companion object {
        lateinit var globals: GlobalServices
    }
}

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    /**
     * Each test gets a fresh helper, because JUnit makes a new test instance for each test method.
     */
    private val toastHelper = ToastHelper()
    private lateinit var controller: ActivityController<NavTestActivity>
    private val activity get() = controller.get()
    private val backstack get() = activity.backstack

    @Before
    fun setUp() {
        NavTestActivity.globals = GlobalServices.builder()
            .addService(ToastHelper::class.java.name, toastHelper)
            .addService("parent", "global")
            .build()
        controller = Robolectric.buildActivity(NavTestActivity::class.java).setup()
    }

    private fun service(key: TestKey) = fragment(key)?.let { backstack.lookup<TestService>() }

    /**
     * Fragments are found by a tag equal to the key's toString, such as "TestKey(name=a)". A null
     * result means the fragment was removed, not just detached.
     */
    private fun fragment(key: TestKey) = activity.supportFragmentManager.findFragmentByTag(key.toString())

    private fun assertShown(key: TestKey) {
        val shown = activity.supportFragmentManager.findFragmentById(R.id.container) as KeyedFragment
        assertEquals(key, shown.getKey<TestKey>())
        // One child shows that the previous fragment's view left the container rather than staying
        // beside the new one.
        assertEquals(1, activity.findViewById<ViewGroup>(R.id.container).childCount)
    }

    @Test
    fun goToShowsTheKeyAndBindsItsServicesAndGoBackUndoesIt() {
        val a = TestKey("a")
        val b = TestKey("b")
        val serviceA = backstack.lookup<TestService>()
        assertEquals("global", serviceA.parent)
        backstack.goTo(b)
        assertShown(b)
        val serviceB = backstack.lookupService(TestService::class.java.name) as TestService
        assertSame(serviceA, serviceB.parent)
        assertTrue(serviceA.registered && serviceB.registered)
        // Going forward only detaches the old fragment, whereas going back removes the popped one.
        assertTrue(fragment(a)!!.isDetached)

        assertTrue(Navigator.onBackPressed(activity))
        assertShown(a)
        assertNull(fragment(b))
        assertFalse(serviceB.registered)
        assertSame(serviceA, backstack.lookup<TestService>())
        // With only a left in history, back is not handled, and a's scope stays registered.
        assertFalse(Navigator.onBackPressed(activity))
        assertTrue(serviceA.registered)
    }

    @Test
    fun replaceTopAndSetHistoryDropTheOldKeys() {
        backstack.goTo(TestKey("b"))
        val serviceB = backstack.lookup<TestService>()
        backstack.replaceTop(TestKey("c"), StateChange.REPLACE)
        assertShown(TestKey("c"))
        assertNull(fragment(TestKey("b")))
        assertFalse(serviceB.registered)
        assertEquals(TestKey("c"), backstack.top<FragmentKey>())

        val serviceC = backstack.lookup<TestService>()
        backstack.setHistory(History.of(TestKey("d")), StateChange.REPLACE)
        assertShown(TestKey("d"))
        // setHistory drops every old key, so even the bottom key's fragment is gone and d's
        // service falls back to the global parent.
        assertNull(fragment(TestKey("a")))
        assertFalse(serviceC.registered)
        assertEquals("global", backstack.lookup<TestService>().parent)

        // Going to a key already in the history goes back to it.
        backstack.goTo(TestKey("e"))
        backstack.goTo(TestKey("d"))
        assertShown(TestKey("d"))
        assertNull(fragment(TestKey("e")))
    }

    @Test
    fun changesWhilePausedAreShownOnResumeAndStateOutlivesTheActivity() {
        controller.pause()
        backstack.goTo(TestKey("b"))
        // While the activity is paused the state change waits, so b's fragment does not exist yet.
        assertNull(fragment(TestKey("b")))
        controller.resume()
        assertShown(TestKey("b"))

        backstack.lookup<TestService>().counter = 5
        val saved = Bundle()
        // The saved bundle carries the history and each Bundleable service's toBundle output. The
        // rebuilt activity therefore shows b with counter 5, and a is still below it for goBack.
        controller.saveInstanceState(saved).pause().stop().destroy()
        controller = Robolectric.buildActivity(NavTestActivity::class.java).setup(saved)
        assertShown(TestKey("b"))
        assertEquals(5, backstack.lookup<TestService>().counter)
        assertTrue(backstack.goBack())
        assertShown(TestKey("a"))
    }

    @Test
    fun toastsReachTheActivityOnceStarted() {
        // This event is delivered at once because setup left the activity resumed.
        toastHelper.emit("now")
        controller.pause().stop()
        // Emitted while the activity is stopped, this event is held until start and then arrives
        // last, with the long flag set.
        toastHelper.emit("later", long = true)
        assertEquals(listOf(ToastEvent("now", false)), activity.toasts)
        controller.start()
        assertEquals(ToastEvent("later", true), activity.toasts.last())
    }
}
