/*
 * Navigation key for the forgot-password screen. It creates the fragment shown for it and binds a
 * ForgotPasswordViewModel, built from the backstack and the ToastHelper found in an enclosing
 * scope, so the fragment can look that model up.
 */
package com.app.microtutorials.ui.screens.auth.forgotpassword

import com.app.microtutorials.core.FragmentKey
import com.app.microtutorials.core.ToastHelper
import com.zhuinden.simplestack.ServiceBinder
import com.zhuinden.simplestackextensions.fragments.KeyedFragment
import com.zhuinden.simplestackextensions.servicesktx.add
import com.zhuinden.simplestackextensions.servicesktx.lookup
import kotlinx.parcelize.Parcelize

@Parcelize
class ForgotPasswordScreen: FragmentKey() {
    override fun instantiateFragment(): KeyedFragment = ForgotPasswordFragment()

    override fun bindServices(serviceBinder: ServiceBinder) {
        val backstack = serviceBinder.backstack
        val toastHelper = serviceBinder.lookup<ToastHelper>()
        val forgotPasswordViewModel = ForgotPasswordViewModel(backstack, toastHelper)
        serviceBinder.add(forgotPasswordViewModel)
    }
}
