// Stand-in for the state-bundle library's StateBundle: the saved state of a Bundleable.
package com.zhuinden.statebundle

import android.os.Bundle

class StateBundle(internal val bundle: Bundle = Bundle()) {
    fun putInt(key: String, value: Int) = bundle.putInt(key, value)
    fun getInt(key: String): Int = bundle.getInt(key)
}
