/*
 * Navigation key for registration. It is parcelable so the backstack can restore it, it creates
 * the screen's fragment, and it scopes a view model to itself.
 */
package com.app.microtutorials.ui.screens.auth.register

import com.app.microtutorials.core.FragmentKey
import com.app.microtutorials.data.auth.AuthRepo
import com.app.microtutorials.data.schools.SchoolRepo
import com.app.microtutorials.utils.DeviceHelper
import com.zhuinden.simplestack.ServiceBinder
import com.zhuinden.simplestackextensions.fragments.KeyedFragment
import com.zhuinden.simplestackextensions.servicesktx.add
import com.zhuinden.simplestackextensions.servicesktx.lookup
import kotlinx.parcelize.Parcelize

@Parcelize
class RegisterScreen : FragmentKey() {

    override fun instantiateFragment(): KeyedFragment {
        return RegisterFragment()
    }

    override fun bindServices(serviceBinder: ServiceBinder) {
        with(serviceBinder) {
            // The repos and device helper must already be bound in an enclosing scope for lookup
            // to find them. The backstack is passed so the view model can navigate.
            add(
                RegisterViewModel(
                    lookup<AuthRepo>(),
                    lookup<DeviceHelper>(),
                    backstack,
                    lookup<SchoolRepo>()
                )
            )
        }
    }
}
