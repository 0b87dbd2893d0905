/*
 * Handler that stores the chosen year category as the home view model's current category when
 * invoked.
 */
package unnamed

import com.app.microtutorials.data.models.YearCategory
import com.app.microtutorials.ui.screens.home.HomeViewModel

internal class CategorySelectedAction(
    private val viewModelDelegate: Lazy<HomeViewModel>
) : Function1<YearCategory, Unit> {
    override fun invoke(category: YearCategory) {
        // Reading the lazy delegate's value resolves the view model on first use, so building this
        // handler does not touch it.
        viewModelDelegate.value.currentCategory.value = category
    }
}
