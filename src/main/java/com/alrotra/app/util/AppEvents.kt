/*
 * Holds app-wide refresh signals that screens collect to reload bids, markets, wallet and notices
 * after another screen changes them. Senders call the notify methods, which use tryEmit and never
 * suspend, so they can run from any thread or non-suspending code.
 */
package com.alrotra.app.util

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Cross-screen refresh signals ([extraBufferCapacity] so tryEmit works without collectors). */
object AppEvents {
    /**
     * Each flow has no replay and one extra buffer slot, so one signal waits for a busy collector;
     * tryEmit's result is ignored, so a signal that does not fit is dropped.
     */
    private val _bidsChanged = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val bidsChanged: SharedFlow<Unit> = _bidsChanged.asSharedFlow()

    private val _marketsChanged = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val marketsChanged: SharedFlow<Unit> = _marketsChanged.asSharedFlow()

    private val _walletChanged = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val walletChanged: SharedFlow<Unit> = _walletChanged.asSharedFlow()

    private val _noticeChanged = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val noticeChanged: SharedFlow<Unit> = _noticeChanged.asSharedFlow()

    fun notifyWalletChanged() {
        _walletChanged.tryEmit(Unit)
    }

    fun notifyNoticeChanged() {
        _noticeChanged.tryEmit(Unit)
    }

    /** After confirming a bet: refresh my bids + market list */
    fun afterBetPlaced() {
        // Both flows fire because placing a bet changes both the user's bids and the market list.
        _bidsChanged.tryEmit(Unit)
        _marketsChanged.tryEmit(Unit)
    }

    fun notifyMarketsChanged() {
        _marketsChanged.tryEmit(Unit)
    }
}
