// Stand-in for simple-stack-extensions' navigator-ktx: the activity's backstack.
package com.zhuinden.simplestackextensions.navigatorktx

import androidx.activity.ComponentActivity
import com.zhuinden.simplestack.Backstack
import com.zhuinden.simplestack.navigator.Navigator

val ComponentActivity.backstack: Backstack
    get() = Navigator.getBackstack(this)
