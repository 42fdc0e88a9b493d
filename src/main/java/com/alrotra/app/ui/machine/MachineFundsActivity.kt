/*
 * Fetches the machine's commission record once when the screen is created, fills the balance,
 * sales and commission text views from it, and saves the formatted balance to app prefs.
 */
package com.alrotra.app.ui.machine

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.alrotra.app.VardhanApp
import com.alrotra.app.data.api.RetrofitClient
import com.alrotra.app.databinding.ActivityMachineFundsBinding
import kotlinx.coroutines.launch

/** Machine balance page: balance, today's sales, commission. */
class MachineFundsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = ActivityMachineFundsBinding.inflate(layoutInflater)
        setContentView(b.root)
        b.btnBack.setOnClickListener { finish() }

        lifecycleScope.launch {
            try {
                val api = RetrofitClient.api(VardhanApp.getInstance().prefs)
                // A null body or data ends the coroutine quietly and leaves the views unchanged;
                // only a thrown exception shows the toast.
                val d = api.machineCommission().body()?.data ?: return@launch
                // Uses the formatted balance when present, otherwise the raw balance.
                val bal = d.formattedBalance ?: d.balance
                b.tvBal.text = "₹$bal"
                // toInt() truncates, so sales of 1234.9 show as ₹1234.
                b.tvSales.text = "Today sales  ₹${d.todaySales.toInt()}   ·  ${d.todaySlips} slips  ·  ${d.todayBets} bets"
                b.tvComm.text = "Commission ${d.commissionPercent}%  =  ₹${d.commissionAmount}"
                // Stores formattedBalance even when it is null.
                VardhanApp.getInstance().prefs.balanceText = d.formattedBalance
            } catch (e: Exception) {
                Toast.makeText(this@MachineFundsActivity, e.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
