/*
 * Decides whether a signed-in user is still waiting for approval or should move on to the home
 * screen. The Firebase user and the stored school id are combined, and once both are present the
 * user's info record is observed through the auth repository. The resulting snapshot feeds a
 * loading flag and a parsed user info. The mapping that parses the info replaces the history with
 * the home screen when the record is approved. The pending flag is derived from that parsed info.
 */
package com.app.microtutorials.ui.screens.auth.decider

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.app.microtutorials.core.BaseViewModel
import com.app.microtutorials.core.ResourceLoading
import com.app.microtutorials.core.ToastHelper
import com.app.microtutorials.data.auth.AuthRepo
import com.app.microtutorials.data.models.UserInfo
import com.app.microtutorials.data.prefs.PrefsRepo
import com.app.microtutorials.utils.userChangeLiveData
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.ktx.Firebase
import com.zhuinden.livedatacombinetuplekt.combineTuple
import com.zhuinden.simplestack.Backstack
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.StateChange
import unnamed.HomeScreen

class DeciderViewModel(
    private val authRepo: AuthRepo,
    private val toastHelper: ToastHelper,
    private val backstack: Backstack,
    private val prefsRepo: PrefsRepo
) : BaseViewModel() {

    private val currentUserLiveData = Firebase.auth.userChangeLiveData()
    private val schoolIdLiveData = prefsRepo.schoolIDLiveData

    private val userInfoSnapshot: LiveData<ResourceLoading<DataSnapshot>> = combineTuple(
        currentUserLiveData,
        schoolIdLiveData
    ).switchMap { (user, schoolId) ->
        if (user != null && !schoolId.isNullOrEmpty()) {
            authRepo.observeUserInfo(user.uid, schoolId)
        } else {
            // Without both a user and a non-empty school id, a fixed Loading value keeps the
            // loading flag true.
            MutableLiveData<ResourceLoading<DataSnapshot>>(ResourceLoading.Loading)
        }
    }

    val loading: LiveData<Boolean> = userInfoSnapshot.map { it is ResourceLoading.Loading }

    // An approved user is sent straight to the home screen; otherwise the stored info (if any) is kept.
    private val userInfo = userInfoSnapshot.map {
        when (it) {
            is ResourceLoading.Failure -> null
            is ResourceLoading.Success -> {
                val snapshot = it.data
                if (snapshot.exists()) {
                    val value = snapshot.getValue(UserInfo::class.java)
                    if (value != null && value.approved) {
                        // This navigation runs inside a LiveData map, so it fires only while
                        // pending, the sole consumer of userInfo, is observed, and again on each
                        // approved snapshot.
                        backstack.setHistory(History.of(HomeScreen()), StateChange.REPLACE)
                        null
                    } else {
                        value
                    }
                } else {
                    null
                }
            }
            else -> null
        }
    }

    /**
     * True when the info is null (loading, failure, missing record or already approved) or when
     * its approved flag is false.
     */
    val pending = userInfo.map { (it != null && !it.approved) || it?.approved == null }
}
