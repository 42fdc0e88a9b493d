/*
 * These Robolectric tests check AgentToday's number formatting, settlement choice, label, amount
 * and formula text, and how it binds values into the inflated today card. The two fixtures share
 * sales of 1000 and commission of 50. Winnings of 200 leave money owed to the admin (nave).
 * Winnings of 1500 exceed sales less commission, so money is due from the admin (jama).
 */
package com.alrotra.app.util

import android.graphics.Color
import android.view.LayoutInflater
import com.alrotra.app.VardhanApp
import com.alrotra.app.data.model.MachineWalletData
import com.alrotra.app.databinding.CardAgentTodayBinding
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AgentTodayTest {
    /**
     * Here 1000 − 50 − 200 = 750, which is both the settlement amount and the net payable.
     */
    private val nave = MachineWalletData(todaySales = 1000.0, commissionPercent = 5.0, commissionAmount = 50.0,
        todayWins = 200.0, settlementType = "nave", settlementAmount = 750.0, netPayable = 750.0)
    /**
     * The type is upper-case "JAMA" and commissionPercent is left at its default, so isNave must
     * compare case-insensitively. Here 1500 − (1000 − 50) = 550, so netPayable is −550.
     */
    private val jama = MachineWalletData(todaySales = 1000.0, commissionAmount = 50.0, todayWins = 1500.0,
        settlementType = "JAMA", netPayable = -550.0)

    /**
     * Whole values lose their decimals and other values keep two. So 99.999 rounds up to "100",
     * and the float error in 0.1 + 0.2 still prints as "0.30".
     */
    @Test fun rupeeAndPct() {
        assertEquals("1500", AgentToday.rupee(1500.0))
        assertEquals("12.50", AgentToday.rupee(12.5))
        assertEquals("100", AgentToday.rupee(99.999))
        assertEquals("0.30", AgentToday.rupee(0.1 + 0.2))
        assertEquals("5", AgentToday.pct(5.0))
        assertEquals("2.50", AgentToday.pct(2.5))
    }

    @Test fun settlementChoiceLabelAmountAndFormula() {
        assertTrue(AgentToday.isNave(nave))
        // A missing settlement type counts as nave.
        assertTrue(AgentToday.isNave(MachineWalletData(settlementType = null)))
        assertFalse(AgentToday.isNave(jama))
        // A blank server label falls back to the built-in Marathi label, just as an absent one
        // does.
        assertEquals("नावे (ॲडमिनला देणे)", AgentToday.settlementLabel(nave.copy(settlementLabel = " ")))
        assertEquals("जमा (ॲडमिनकडून येणे)", AgentToday.settlementLabel(jama))
        assertEquals("Server label", AgentToday.settlementLabel(jama.copy(settlementLabel = "Server label")))
        assertEquals(750.0, AgentToday.settlementAmount(nave), 0.0)
        // The jama amount comes out positive (550) even though netPayable is −550.
        assertEquals(550.0, AgentToday.settlementAmount(jama), 0.0)
        assertEquals("सेल्स (1000) − कमिशन (50) − विनिंग (200) = 750", AgentToday.formula(nave))
        assertEquals("विनिंग (1500) − [सेल्स (1000) − कमिशन (50)] = 550", AgentToday.formula(jama))
        // Server-supplied formulaText replaces the formula built from the numbers.
        assertEquals("from server", AgentToday.formula(jama.copy(formulaText = "from server")))
    }

    @Test fun bindFillsCard() {
        val card = CardAgentTodayBinding.inflate(LayoutInflater.from(VardhanApp.instance))
        AgentToday.bind(card, nave.copy(date = "13-12-2025", todaySlips = 3, todayBets = 7))
        assertEquals("13-12-2025", card.tvTodayDate.text.toString())
        assertEquals("आजचा हिशोब (Today's Business)", card.tvBusinessCardTitle.text.toString())
        assertEquals(listOf("1000", "3", "7", "5%)", "50", "200", "नावे"),
            listOf(card.tvTodaySales, card.tvTodaySlips, card.tvTodayBets, card.tvCommissionPct, card.tvTodayCommission,
                card.tvTodayWins, card.tvSettlementTag).map { it.text.toString() })
        // The tag is red for nave and green for jama, as the second bind below confirms.
        assertEquals(Color.parseColor("#C62828"), card.tvSettlementTag.currentTextColor)
        AgentToday.bind(card, jama.copy(date = "12-12-2025", isToday = false))
        // With isToday false, the title carries the row's date in place of the today title.
        assertEquals("दैनिक हिशोब (12-12-2025)", card.tvBusinessCardTitle.text.toString())
        assertEquals("जमा", card.tvSettlementTag.text.toString())
        assertEquals(Color.parseColor("#2E7D32"), card.tvSettlementTag.currentTextColor)
    }
}
