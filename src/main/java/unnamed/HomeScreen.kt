/*
 * Defines the navigation key for the home screen, which creates the home fragment and registers
 * the services that fragment depends on. When the key is bound, it builds a HomeViewModel from
 * repositories looked up in the parent scope and adds it to the key's scope. It then registers
 * that same instance under the quiz result handler's name, so two names lead to one object.
 */
package unnamed

import com.app.microtutorials.core.DownloadHandler
import com.app.microtutorials.core.FragmentKey
import com.app.microtutorials.data.auth.AuthRepo
import com.app.microtutorials.data.prefs.PrefsRepo
import com.app.microtutorials.data.usecases.GetCategoriesUseCase
import com.app.microtutorials.data.usecases.GetCoursesUseCases
import com.app.microtutorials.ui.screens.home.HomeViewModel
import com.app.microtutorials.ui.screens.quiz.QuizViewModel
import com.zhuinden.simplestack.ServiceBinder
import com.zhuinden.simplestackextensions.fragments.KeyedFragment
import com.zhuinden.simplestackextensions.servicesktx.lookup
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so this key can be written to a Parcel with the rest of
 * the backstack state.
 */
@Parcelize
class HomeScreen : FragmentKey() {
    override fun instantiateFragment(): KeyedFragment {
        return HomeFragment()
    }

    override fun bindServices(serviceBinder: ServiceBinder) {
        // Both use cases wrap the same PrefsRepo lookup, so they read from one preferences source.
        val coursesUseCase = GetCoursesUseCases(serviceBinder.lookup<PrefsRepo>())
        val categoriesUseCase = GetCategoriesUseCase(serviceBinder.lookup<PrefsRepo>())
        val backstack = serviceBinder.backstack
        // The view model is registered under its fully qualified class name, and getService below
        // must use that same string; this addService call has to run before the alias, or the
        // lookup finds nothing.
        serviceBinder.addService(
            HomeViewModel::class.java.name,
            HomeViewModel(
                coursesUseCase,
                categoriesUseCase,
                backstack,
                serviceBinder.lookup<AuthRepo>(),
                serviceBinder.lookup<PrefsRepo>(),
                serviceBinder.lookup<DownloadHandler>()
            )
        )

        // The home view model also receives quiz results
        serviceBinder.addAlias(
            QuizViewModel.QuizResultHandler::class.java.name,
            serviceBinder.getService<Any>(HomeViewModel::class.java.name)
        )
    }
}
