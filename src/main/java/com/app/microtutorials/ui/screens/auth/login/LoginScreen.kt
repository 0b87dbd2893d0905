/*
 * Defines the navigation key for the login screen. It creates a LoginFragment and, when its
 * services are bound, builds a LoginViewModel from looked-up dependencies and the backstack, then
 * registers it. It implements Parcelable by writing and reading back one int, so the key can be
 * saved and restored.
 */
package com.app.microtutorials.ui.screens.auth.login

import android.os.Parcel
import android.os.Parcelable
import com.app.microtutorials.core.FragmentKey
import com.app.microtutorials.core.ToastHelper
import com.app.microtutorials.data.auth.AuthRepo
import com.app.microtutorials.utils.DeviceHelper
import com.zhuinden.simplestack.ServiceBinder
import com.zhuinden.simplestackextensions.servicesktx.add
import com.zhuinden.simplestackextensions.servicesktx.lookup

class LoginScreen : FragmentKey() {

    override fun instantiateFragment() = LoginFragment()

    /**
     * All three lookups need those services to be reachable from this binder, and the model is
     * added so the screen's fragment can look it up.
     */
    override fun bindServices(serviceBinder: ServiceBinder) {
        val authRepo = serviceBinder.lookup<AuthRepo>()
        val deviceHelper = serviceBinder.lookup<DeviceHelper>()
        val toastHelper = serviceBinder.lookup<ToastHelper>()
        val backstack = serviceBinder.backstack
        val model = LoginViewModel(authRepo, deviceHelper, toastHelper, backstack = backstack)
        serviceBinder.add(model)
    }

    override fun describeContents(): Int {return 0}

    override fun writeToParcel(dest: Parcel, flags: Int) {dest.writeInt(1)}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginScreen> = object : Parcelable.Creator<LoginScreen> {
            override fun createFromParcel(source: Parcel): LoginScreen {
                // Reads back the single int written by writeToParcel so the read matches the
                // write, and its value is ignored.
                source.readInt()
                return LoginScreen()
            }

            override fun newArray(size: Int): Array<LoginScreen?> {return arrayOfNulls(size)}
        }
    }
}
