// Temporary placeholder for the app's own home key (src/main/java/unnamed/HomeScreen.kt), which
// waits on the home area: it lets the decider compile and navigate. Delete this file when
// unnamed/HomeScreen.kt comes into the build.
package unnamed

import com.app.microtutorials.core.FragmentKey
import com.zhuinden.simplestackextensions.fragments.KeyedFragment
import kotlinx.parcelize.Parcelize

@Parcelize
class HomeScreen : FragmentKey() {
    override fun instantiateFragment() = KeyedFragment()
}
