/*
 * Formats one machine's daily wallet figures and fills today's contribution card from them. The
 * settlement tag, fallback label, formula arrangement and tag colour all switch on isNave. A
 * non-blank label, a positive amount or a non-blank formula text from the data wins over the
 * locally built value.
 */
package com.alrotra.app.util

import android.graphics.Color
import com.alrotra.app.data.model.MachineWalletData
import com.alrotra.app.databinding.CardAgentTodayBinding
import kotlin.math.abs

/** Shared formatting + settlement-block logic for today's machine contribution card. */
object AgentToday {

    /**
     * Rounds to paise with Math.rint, then drops the decimals for whole values: 150.0 gives "150"
     * and 12.5 gives "12.50".
     */
    fun rupee(n: Double): String {
        val r = Math.rint(n * 100.0) / 100.0
        return if (r == r.toLong().toDouble()) "${r.toLong()}" else "%.2f".format(r)
    }

    fun pct(n: Double): String =
        if (n == n.toLong().toDouble()) "${n.toLong()}" else "%.2f".format(n)

    /** Nave unless settlementType is "jama" (case-insensitive). */
    fun isNave(d: MachineWalletData): Boolean =
        d.settlementType?.lowercase() != "jama"

    fun settlementLabel(d: MachineWalletData): String =
        d.settlementLabel?.takeIf { it.isNotBlank() }
            ?: if (isNave(d)) "नावे (ॲडमिनला देणे)" else "जमा (ॲडमिनकडून येणे)"

    fun settlementTag(d: MachineWalletData): String =
        if (isNave(d)) "नावे" else "जमा"

    /**
     * A positive stored amount is used as is; zero or negative falls back to the magnitude of
     * netPayable, so netPayable -340 with amount 0 gives 340.
     */
    fun settlementAmount(d: MachineWalletData): Double =
        if (d.settlementAmount > 0) d.settlementAmount else abs(d.netPayable)

    fun settlementAmountRupee(d: MachineWalletData): String =
        rupee(settlementAmount(d))

    /**
     * A non-blank formulaText is returned untouched. Otherwise the equation is rebuilt with rupee
     * formatting and settlementAmount, in one of two arrangements chosen by isNave.
     */
    fun formula(d: MachineWalletData): String {
        val existing = d.formulaText
        if (!existing.isNullOrBlank()) return existing
        val sales = rupee(d.todaySales)
        val comm = rupee(d.commissionAmount)
        val win = rupee(d.todayWins)
        val settle = settlementAmountRupee(d)
        return if (isNave(d)) {
            "सेल्स ($sales) − कमिशन ($comm) − विनिंग ($win) = $settle"
        } else {
            "विनिंग ($win) − [सेल्स ($sales) − कमिशन ($comm)] = $settle"
        }
    }

    /**
     * Fills the figures and the settlement tag only. A null date leaves the date view empty.
     */
    fun bind(card: CardAgentTodayBinding, d: MachineWalletData) {
        card.tvTodayDate.text = d.date ?: ""
        card.tvBusinessCardTitle.text = if (d.isToday) {
            "आजचा हिशोब (Today's Business)"
        } else {
            "दैनिक हिशोब (${d.date})"
        }
        card.tvTodaySales.text = rupee(d.todaySales)
        card.tvTodaySlips.text = "${d.todaySlips}"
        card.tvTodayBets.text = "${d.todayBets}"
        card.tvCommissionPct.text = "${pct(d.commissionPercent)}%)"
        card.tvTodayCommission.text = rupee(d.commissionAmount)
        card.tvTodayWins.text = rupee(d.todayWins)

        // Both branches take their text from settlementTag; only the colour differs by side.
        if (isNave(d)) {
            card.tvSettlementTag.text = settlementTag(d)
            card.tvSettlementTag.setTextColor(Color.parseColor("#C62828"))
        } else {
            card.tvSettlementTag.text = settlementTag(d)
            card.tvSettlementTag.setTextColor(Color.parseColor("#2E7D32"))
        }
    }
}
