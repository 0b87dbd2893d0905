/*
 * Clock for the watermark animation. Registering the service launches a coroutine that flips
 * timerTrigger every 100 ms, and unregistering it cancels that coroutine.
 */
package com.app.microtutorials.ui.screens.videoplayer

import androidx.lifecycle.MutableLiveData
import com.app.microtutorials.core.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VideoScreenViewModel : BaseViewModel() {

    companion object {
        /**
         * Pixels the fragment moves the watermark on each tick.
         */
        const val STEP = 2
    }

    private var job: Job? = null

    val timerTrigger = MutableLiveData(true)

    private fun startInfiniteExecution() {
        job = viewModelScope.launch {
            while (true) { // Бесконечный цикл
                // The !! relies on the initial true; flipping makes each value differ from the one
                // before it.
                timerTrigger.value = !timerTrigger.value!!
                delay(100) // Задержка 100 мс
            }
        }
    }

    private fun cancelTask() {
        job?.cancel()
    }

    override fun onServiceRegistered() {
        super.onServiceRegistered()
        startInfiniteExecution()
    }

    override fun onServiceUnregistered() {
        super.onServiceUnregistered()
        cancelTask()
    }
}
