// Stand-in for simple-stack's StateChange: one change of the history and its direction.
package com.zhuinden.simplestack

class StateChange internal constructor(
    val previousKeys: List<Any>,
    val newKeys: List<Any>,
    val direction: Int
) {
    companion object {
        const val REPLACE = 0
        const val FORWARD = 1
        const val BACKWARD = -1
    }
}
