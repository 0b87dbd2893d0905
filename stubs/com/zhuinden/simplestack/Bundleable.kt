// Stand-in for simple-stack's Bundleable: a scoped service whose state is kept in the saved
// instance state.
package com.zhuinden.simplestack

import com.zhuinden.statebundle.StateBundle

interface Bundleable {
    fun toBundle(): StateBundle
    fun fromBundle(bundle: StateBundle?)
}
