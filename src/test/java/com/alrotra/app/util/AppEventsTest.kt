/*
 * This test checks which AppEvents flows emit for each signal function. One collector per flow
 * records its name. After each signal, the test compares the sorted names, so collection order
 * does not matter. afterBetPlaced must reach both bids and markets, while the notify functions
 * each reach only their own flow.
 */
package com.alrotra.app.util

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppEventsTest {
    @Test fun signalsReachCollectors() = runBlocking {
        val got = mutableListOf<String>()
        val jobs = listOf("bids" to AppEvents.bidsChanged, "markets" to AppEvents.marketsChanged,
            "wallet" to AppEvents.walletChanged, "notice" to AppEvents.noticeChanged)
            .map { (n, f) -> launch(start = CoroutineStart.UNDISPATCHED) { f.collect { got += n } } }
        // The yield gives the collectors a turn to record emissions before the list is read.
        suspend fun after(signal: () -> Unit): List<String> { got.clear(); signal(); yield(); return got.sorted() }
        try {
            assertEquals(listOf("bids", "markets"), after(AppEvents::afterBetPlaced))
            assertEquals(listOf("markets"), after(AppEvents::notifyMarketsChanged))
            assertEquals(listOf("wallet"), after(AppEvents::notifyWalletChanged))
            assertEquals(listOf("notice"), after(AppEvents::notifyNoticeChanged))
        } finally { jobs.forEach { it.cancel() } }
    }
}
