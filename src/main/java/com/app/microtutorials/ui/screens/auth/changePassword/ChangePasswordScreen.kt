/*
 * Navigation key for the change-password screen: it creates the fragment and, when bound, builds a
 * ChangePasswordViewModel from the shared AuthRepo and ToastHelper services plus the backstack.
 */
package com.app.microtutorials.ui.screens.auth.changePassword

import com.app.microtutorials.core.FragmentKey
import com.app.microtutorials.core.ToastHelper
import com.app.microtutorials.data.auth.AuthRepo
import com.zhuinden.simplestack.ServiceBinder
import com.zhuinden.simplestackextensions.fragments.KeyedFragment
import kotlinx.parcelize.Parcelize

@Parcelize
class ChangePasswordScreen : FragmentKey() {

    override fun instantiateFragment(): KeyedFragment {
        return ChangePasswordFragment()
    }

    override fun bindServices(serviceBinder: ServiceBinder) {
        // Both lookups expect services registered under their class names, and the view model is
        // registered the same way so the fragment can find it.
        val authRepo = serviceBinder.lookupService<AuthRepo>(AuthRepo::class.java.name)
        val backstack = serviceBinder.backstack
        val toastHelper = serviceBinder.lookupService<ToastHelper>(ToastHelper::class.java.name)

        val viewModel = ChangePasswordViewModel(authRepo, backstack, toastHelper)
        serviceBinder.addService(ChangePasswordViewModel::class.java.name, viewModel)
    }
}
