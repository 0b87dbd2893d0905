/*
 * Derives one account status from the signed-in user and the stored school id. combineTuple
 * re-emits when either changes, switchMap swaps in an observer of that user's record under that
 * school, and map turns each loaded snapshot into a status through statusOf. The factory builds
 * the model from services looked up in GlobalServices.
 */
package com.app.microtutorials

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.savedstate.SavedStateRegistryOwner
import com.app.microtutorials.core.ResourceLoading
import com.app.microtutorials.data.auth.AuthRepo
import com.app.microtutorials.data.models.UserInfo
import com.app.microtutorials.data.prefs.PrefsRepo
import com.app.microtutorials.utils.DeviceHelper
import com.app.microtutorials.utils.userChangeLiveData
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.zhuinden.livedatacombinetuplekt.combineTuple
import com.zhuinden.simplestack.GlobalServices

/**
 * Watches the signed-in user's record: MainActivity sends unapproved users to the decider and
 * logs out users whose record is gone or who are bound to another device.
 */
class MainViewModel(
    authRepo: AuthRepo,
    prefsRepo: PrefsRepo,
    private val deviceHelper: DeviceHelper
) : ViewModel() {

    /**
     * Unknown is also the status while the record is loading or has failed to load, not only when
     * no one is signed in.
     */
    enum class AccountStatus { Unknown, Approved, Unapproved, Deleted, AccountIDMismatch }

    /**
     * Each new user and school id pair drops the previous record source, so a status never comes
     * from the record of an earlier user.
     */
    val userStatusLiveData: LiveData<AccountStatus> = combineTuple(
        Firebase.auth.userChangeLiveData(),
        prefsRepo.schoolIDLiveData
    ).switchMap { (user, schoolId) ->
        if (user == null || schoolId.isNullOrEmpty()) {
            MutableLiveData(AccountStatus.Unknown)
        } else {
            authRepo.observeUserInfo(user.uid, schoolId).map { resource ->
                val snapshot = (resource as? ResourceLoading.Success)?.data
                when {
                    // Any resource other than Success, such as loading or a failure, gives a null
                    // snapshot and so Unknown.
                    snapshot == null -> AccountStatus.Unknown
                    !snapshot.exists() -> AccountStatus.Deleted
                    else -> statusOf(snapshot.getValue(UserInfo::class.java)!!)
                }
            }
        }
    }

    private fun statusOf(userInfo: UserInfo): AccountStatus = when {
        // The device check runs first, so an approved user whose record names another device still
        // gets AccountIDMismatch. A record with no deviceId skips the check.
        userInfo.deviceId != null && userInfo.deviceId != deviceHelper.getUniqueDeviceId() ->
            AccountStatus.AccountIDMismatch
        !userInfo.approved -> AccountStatus.Unapproved
        else -> AccountStatus.Approved
    }

    companion object {
        fun provideFactory(globalServices: GlobalServices, owner: SavedStateRegistryOwner, defaultArgs: Bundle? = null) =
            object : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
                // create ignores modelClass and always builds a MainViewModel, which is why the
                // result needs an unchecked cast to T.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
                    MainViewModel(
                        globalServices.getService(AuthRepo::class.java.name) as AuthRepo,
                        globalServices.getService(PrefsRepo::class.java.name) as PrefsRepo,
                        globalServices.getService(DeviceHelper::class.java.name) as DeviceHelper
                    ) as T
            }
    }
}
