// Stand-in for simple-stack's History: the keys handed to setHistory and install.
package com.zhuinden.simplestack

class History private constructor(keys: List<Any>) : List<Any> by keys {
    companion object {
        @JvmStatic
        fun of(vararg keys: Any) = History(keys.toList())
    }
}
