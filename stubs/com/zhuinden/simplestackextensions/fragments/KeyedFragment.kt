// Stand-in for simple-stack-extensions' KeyedFragment: a fragment that reads back its key.
package com.zhuinden.simplestackextensions.fragments

import android.os.Parcelable
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

open class KeyedFragment : Fragment {
    constructor() : super()
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> getKey(): T = requireArguments().getParcelable<Parcelable>(KEY) as T

    internal companion object {
        const val KEY = "KEY"
    }
}
