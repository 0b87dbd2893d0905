// Stand-in for simple-stack-extensions' DefaultFragmentStateChanger: shows the top key's fragment
// in the container, detaches those below it and removes those no longer in the history.
package com.zhuinden.simplestackextensions.fragments

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.zhuinden.simplestack.StateChange

open class DefaultFragmentStateChanger(
    private val fragmentManager: FragmentManager,
    private val containerId: Int
) {
    protected open fun onReplaceNavigation(fragmentTransaction: FragmentTransaction, stateChange: StateChange) {}

    fun handleStateChange(stateChange: StateChange) {
        val keys = stateChange.newKeys.map { it as DefaultFragmentKey }
        val tags = keys.map { it.toString() }
        val transaction = fragmentManager.beginTransaction().disallowAddToBackStack()
        if (stateChange.direction == StateChange.REPLACE) onReplaceNavigation(transaction, stateChange)
        // Fragments restored under tags that no key has any more go as well.
        (stateChange.previousKeys.mapNotNull { fragmentManager.findFragmentByTag(it.toString()) } +
            fragmentManager.fragments.filter { it.id == containerId })
            .filter { it.tag !in tags }.distinct().forEach { transaction.remove(it) }
        keys.forEachIndexed { index, key ->
            val fragment = fragmentManager.findFragmentByTag(tags[index])
            when {
                index < keys.lastIndex -> if (fragment != null && !fragment.isDetached) transaction.detach(fragment)
                fragment == null -> transaction.add(containerId, key.createFragment(), tags[index])
                fragment.isDetached -> transaction.attach(fragment)
            }
        }
        transaction.commitNow()
    }
}
