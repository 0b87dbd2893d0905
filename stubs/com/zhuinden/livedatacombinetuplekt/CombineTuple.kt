// Stand-in for the livedata-combinetuple library: the latest values of several LiveData together,
// null for a source that has no value yet.
package com.zhuinden.livedatacombinetuplekt

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

fun <T1, T2> combineTuple(f1: LiveData<T1>, f2: LiveData<T2>): LiveData<Pair<T1?, T2?>> =
    MediatorLiveData<Pair<T1?, T2?>>().apply {
        val update = Observer<Any?> { value = Pair(f1.value, f2.value) }
        addSource(f1, update)
        addSource(f2, update)
    }

fun <T1, T2, T3> combineTuple(
    f1: LiveData<T1>, f2: LiveData<T2>, f3: LiveData<T3>
): LiveData<Triple<T1?, T2?, T3?>> =
    MediatorLiveData<Triple<T1?, T2?, T3?>>().apply {
        val update = Observer<Any?> { value = Triple(f1.value, f2.value, f3.value) }
        addSource(f1, update)
        addSource(f2, update)
        addSource(f3, update)
    }
