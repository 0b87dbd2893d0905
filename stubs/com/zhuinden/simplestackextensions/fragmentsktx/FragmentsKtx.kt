// Stand-in for simple-stack-extensions' fragments-ktx: a fragment's backstack and its lookups.
package com.zhuinden.simplestackextensions.fragmentsktx

import androidx.fragment.app.Fragment
import com.zhuinden.simplestack.Backstack
import com.zhuinden.simplestack.navigator.Navigator

val Fragment.backstack: Backstack
    get() = Navigator.getBackstack(requireActivity())

inline fun <reified T : Any> Fragment.lookup(): T = backstack.lookupService(T::class.java.name)
