/*
 * Navigation key for the decider screen. It creates the DeciderFragment and, when its services are
 * bound, builds a DeciderViewModel from the AuthRepo, ToastHelper, PrefsRepo and backstack, then
 * registers it so the fragment's lookup can find it. It carries no data, so its parcel form is a
 * single marker int.
 */
package com.app.microtutorials.ui.screens.auth.decider

import android.os.Parcel
import android.os.Parcelable
import com.app.microtutorials.core.FragmentKey
import com.app.microtutorials.core.ToastHelper
import com.app.microtutorials.data.auth.AuthRepo
import com.app.microtutorials.data.prefs.PrefsRepo
import com.zhuinden.simplestack.ServiceBinder
import com.zhuinden.simplestackextensions.fragments.KeyedFragment
import com.zhuinden.simplestackextensions.servicesktx.add
import com.zhuinden.simplestackextensions.servicesktx.lookup

class DeciderScreen : FragmentKey(), Parcelable {
  override fun instantiateFragment(): KeyedFragment {
    return DeciderFragment()
  }

  override fun bindServices(serviceBinder: ServiceBinder) {
    serviceBinder.run {
      // Each lookup needs its service to be registered in an enclosing scope before this key's
      // services are bound.
      val viewModel = DeciderViewModel(
        lookup<AuthRepo>(), lookup<ToastHelper>(),
        backstack, lookup<PrefsRepo>()
      )
      add(viewModel)
    }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Writes a single int that holds no state; createFromParcel must read it back so the parcel's
    // read position stays in step.
    parcel.writeInt(1)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<DeciderScreen> =
      object : Parcelable.Creator<DeciderScreen> {
        override fun createFromParcel(parcel: Parcel): DeciderScreen {
          // Reads and discards the marker int, so every restored key is a fresh DeciderScreen with
          // no fields.
          parcel.readInt()
          return DeciderScreen()
        }

        override fun newArray(size: Int): Array<DeciderScreen?> {
          return arrayOfNulls(size)
        }
      }
  }
}
