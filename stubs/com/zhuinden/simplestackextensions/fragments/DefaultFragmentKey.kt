// Stand-in for simple-stack-extensions' DefaultFragmentKey: a key that makes its fragment, tagged
// with the key's string and carrying the key in its arguments.
package com.zhuinden.simplestackextensions.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment

abstract class DefaultFragmentKey {

    protected abstract fun instantiateFragment(): Fragment

    internal fun createFragment(): Fragment = instantiateFragment().apply {
        arguments = Bundle().apply { putParcelable(KeyedFragment.KEY, this@DefaultFragmentKey as Parcelable) }
    }
}
