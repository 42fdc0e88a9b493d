package com.alrotra.app.util

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.alrotra.app.VardhanApp
import java.util.Locale
import kotlinx.coroutines.launch

/** Shows the saved wallet balance and publishes new balances to every open screen. */
object WalletBalance {

    /**
     * Shows "₹" + the saved balance now and again on each [AppEvents.walletChanged] signal,
     * until [activity] is destroyed.
     */
    fun observe(activity: AppCompatActivity, tv: TextView) {
        show(tv)
        // Collection is tied to the activity's lifecycleScope and stops when the activity is
        // destroyed.
        activity.lifecycleScope.launch {
            AppEvents.walletChanged.collect { show(tv) }
        }
    }

    /**
     * Saves `formatted_balance` (when non-blank), else `balance` (two decimals when a number),
     * then signals [AppEvents.walletChanged].
     */
    fun publishFromMap(map: Map<String, Any?>) {
        // A blank formatted balance falls back to the raw balance.
        val formatted = map["formatted_balance"]?.toString()?.takeIf { it.isNotBlank() }
        val text = formatted ?: when (val b = map["balance"]) {
            is Number -> String.format(Locale.US, "%.2f", b.toDouble())
            null -> null
            else -> b.toString()
        }
        // With no balance, the saved text stays as it was, but listeners are still signalled.
        if (text != null) VardhanApp.instance.prefs.balanceText = text
        AppEvents.notifyWalletChanged()
    }

    private fun show(tv: TextView) {
        // Nothing saved shows ₹0.00.
        tv.text = "₹" + (VardhanApp.instance.prefs.balanceText ?: "0.00")
    }
}
