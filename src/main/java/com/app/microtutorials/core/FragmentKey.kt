/*
 * Base navigation key for fragments. Being Parcelable lets the key survive in saved back-stack
 * state. It also names the service scope that Simple-Stack creates for it.
 */
package com.app.microtutorials.core

import android.os.Parcelable
import com.zhuinden.simplestack.ServiceBinder
import com.zhuinden.simplestackextensions.fragments.DefaultFragmentKey
import com.zhuinden.simplestackextensions.fragments.KeyedFragment
import com.zhuinden.simplestackextensions.services.DefaultServiceProvider

abstract class FragmentKey : DefaultFragmentKey(), Parcelable, DefaultServiceProvider.HasServices {

    /**
     * The scope tag is toString(), so two keys with equal string forms share one scope and its
     * services.
     */
    override fun getScopeTag(): String = toString()

    /**
     * This adds no services. Subclasses override it to bind their view models into the scope.
     */
    override fun bindServices(serviceBinder: ServiceBinder) {
    }

    abstract override fun instantiateFragment(): KeyedFragment

}
