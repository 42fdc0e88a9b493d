package com.alrotra.app.util

import android.app.Activity
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Shows a short "still loading" toast when a request runs longer than [DELAY_MS]. */
class SlowNetworkHint(private val activity: Activity, private val scope: CoroutineScope) {

    private var job: Job? = null

    /** Restarts the timer, dropping any earlier pending hint. */
    fun start() {
        // Cancelling first keeps at most one pending hint per instance.
        job?.cancel()
        job = scope.launch {
            delay(DELAY_MS)
            // The activity may be closing by the time the delay ends; no toast is shown then.
            if (!activity.isFinishing) {
                Toast.makeText(activity, "Slow network… still loading", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** Cancels the pending hint. */
    fun stop() {
        job?.cancel()
        job = null
    }

    private companion object {
        const val DELAY_MS = 6000L
    }
}
