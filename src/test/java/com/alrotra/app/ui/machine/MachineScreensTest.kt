/*
 * Robolectric tests of the slip list, slip, funds and passbook screens after bets placed straight
 * through the app's Retrofit client. They also check how MachineChitti builds a receipt from local
 * lines and server data. bet() posts SINGLE open-session lines for market 1 and returns the
 * server's receipt. Tests compare that receipt with what a screen hands to MachineSlipActivity
 * through its static pending field. The screens load asynchronously, so their lists are polled
 * with waitFor.
 */
package com.alrotra.app.ui.machine

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrotra.app.R
import com.alrotra.app.ServerTest
import com.alrotra.app.rows
import com.alrotra.app.text
import com.alrotra.app.data.api.RetrofitClient
import com.alrotra.app.data.model.MachineLine
import com.alrotra.app.data.model.MachineReceipt
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MachineScreensTest : ServerTest() {

    /** Places a main-market slip of SINGLE open lines through the app's API client. */
    private fun bet(vararg lines: Pair<String, Double>): MachineReceipt = runBlocking {
        // Each pair becomes one SINGLE open-session line. The list is sent as a JSON string,
        // because that is the form machinePlaceBets takes its bets in here.
        val json = Gson().toJson(lines.map { mapOf("bet_type" to "SINGLE", "number" to it.first, "amount" to it.second, "session" to "open") })
        // Uses market id 1, which the screens below name KALYAN. The !! calls make a failed or
        // empty reply fail the test.
        RetrofitClient.api(prefs).machinePlaceBets(1, json).body()!!.data!!
    }

    /**
     * Returns the rows of the screen's rv list once exactly n are shown.
     */
    private fun rows(a: android.app.Activity, n: Int) =
        waitFor("$n rows") { a.findViewById<RecyclerView>(R.id.rv)!!.rows().takeIf { it.size == n } }

    @Test fun todaysSlipsListNewestFirstAndATapOpensThatSlip() {
        signIn()
        bet("1" to 10.0)
        // The second slip totals 20 + 30.5 = 50.5. Screens show amounts without decimals: the 30.5
        // line as ₹30 and the total as ₹50.
        val second = bet("2" to 20.0, "3" to 30.5)
        val a = Robolectric.buildActivity(MachineBidsActivity::class.java).setup().get()
        val r = rows(a, 2)
        // The list is newest first, so the top row is serial 2.
        assertEquals("KALYAN  •  S.No 2", r[0].text(R.id.tvName))
        assertTrue(r[0].text(R.id.tvMeta).endsWith("2 bids  •  ₹50  •  main"))
        r[0].performClick()
        val next = waitFor("slip screen") { shadowOf(a).nextStartedActivity }
        assertEquals(MachineSlipActivity::class.java.name, next.component!!.className)
        // The tap hands over a receipt equal to the one the server returned when the bet was
        // placed.
        assertEquals(second, MachineSlipActivity.pending)

        // The slip screen is built from the captured intent and reads its receipt from pending.
        val slip = Robolectric.buildActivity(MachineSlipActivity::class.java, next).setup().get()
        assertEquals("S.No 2", slip.window.decorView.text(R.id.tvSerial))
        assertEquals("Bids 2  •  ₹50", slip.window.decorView.text(R.id.tvTotal))
        assertEquals(listOf("SINGLE  2  OPEN  ₹20", "SINGLE  3  OPEN  ₹30"),
            slip.findViewById<RecyclerView>(R.id.rvLines)!!.rows().map { it.text(R.id.tvLine) })
        assertTrue(slip.window.decorView.text(R.id.tvHead).startsWith("KALYAN\n"))
        assertNotNull(slip.findViewById<android.widget.ImageView>(R.id.imgChitti)!!.drawable)
        // Pressing Next closes the slip screen.
        slip.findViewById<android.view.View>(R.id.btnNext)!!.performClick()
        assertTrue(slip.isFinishing)
    }

    @Test fun fundsShowBalanceSalesAndCommissionAfterABet() {
        signIn()
        // 10000 − (100 + 50) leaves a balance of 9850.
        bet("1" to 100.0, "2" to 50.0)
        val a = Robolectric.buildActivity(MachineFundsActivity::class.java).setup().get()
        val bal = a.findViewById<TextView>(R.id.tvBal)!!
        // ₹0 is what the screen shows before its data arrives.
        waitFor("balance") { bal.text.toString().takeIf { it != "₹0" } }
        assertEquals("₹9850.00", bal.text.toString())
        assertEquals("Today sales  ₹150   ·  1 slips  ·  2 bets", a.window.decorView.text(R.id.tvSales))
        // 5% commission on 150 in sales is 7.5.
        assertEquals("Commission 5.0%  =  ₹7.5", a.window.decorView.text(R.id.tvComm))
        // The funds screen writes the fetched balance back into prefs.
        assertEquals("9850.00", prefs.balanceText)
    }

    @Test fun passbookRowsCarryTheirSigns() {
        signIn()
        bet("1" to 150.0)
        // Two entries, newest first: the bet's debit, then the opening credit.
        val r = rows(Robolectric.buildActivity(MachinePassbookActivity::class.java).setup().get(), 2)
        // A debit carries the "−" minus sign character, and the balance after it follows.
        assertEquals("− ₹150   bal ₹9850", r[0].text(R.id.tvName))
        assertTrue(r[0].text(R.id.tvMeta).endsWith("Bet KALYAN #1"))
        assertEquals("+ ₹10000   bal ₹10000", r[1].text(R.id.tvName))
        assertTrue(r[1].text(R.id.tvMeta).endsWith("Opening balance"))
    }

    @Test fun chittiPrefersServerBetsAndLeavesSeedOutOfTheTotals() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        // digits accepts Int or String numbers, and infers each line's type from its length.
        val local = MachineChitti.digits("KALYAN", listOf(5 to 10.0, "42" to 20.0))
        // serial_no "12.7" comes out as 12, and the empty game_name falls back to the "KALYAN"
        // passed in. The bets list mixes a type-keyed bet, a label/digit bet and a plain string.
        val api = mapOf("serial_no" to "12.7", "game_name" to "", "agent_name" to "Ravi", "bets" to listOf(
            mapOf("type" to "JODI", "number" to "42", "amount" to "20", "session" to "close"),
            mapOf("label" to "SEED", "digit" to 7, "amount" to 5.0), "not a bet"))
        // An Application context is used, so the started intent must carry FLAG_ACTIVITY_NEW_TASK.
        MachineChitti.show(app, "KALYAN", local, api)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MachineSlipActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        var r = MachineSlipActivity.pending!!
        // The server bets replace the local lines. The string amount "20" parses to 20.0. The
        // label/digit entry becomes SEED 7 with the default open session, and the plain string is
        // dropped.
        assertEquals(listOf("JODI 42 20.0 close", "SEED 7 5.0 open"), r.bets!!.map { "${it.type} ${it.number} ${it.amount} ${it.session}" })
        // SEED lines stay out of the totals: one bet, 20.
        assertEquals(1, r.totalBets)
        assertEquals(20.0, r.totalAmount, 0.0)
        assertEquals(12, r.serialNo)
        assertEquals("KALYAN", r.gameName)
        assertEquals("Ravi", r.agent)

        // Server bets are empty here, so the local lines are used, including an added SEED line.
        val withSeed = local + MachineLine(type = "SEED", number = "1", amount = 3.0)
        MachineChitti.show(app, "KALYAN", withSeed, mapOf("bets" to emptyList<Any>()))
        r = MachineSlipActivity.pending!!
        assertEquals(withSeed, r.bets)
        // Two bets totalling 10 + 20 = 30, with the SEED's 3 excluded.
        assertEquals(2, r.totalBets)
        assertEquals(30.0, r.totalAmount, 0.0)
        // With no agent_name from the server, the agent is the saved session's name.
        assertEquals("Demo Agent", r.agent)

        MachineSlipActivity.pending = null
        shadowOf(app).clearNextStartedActivities()
        // With no lines at all, nothing is started and pending stays null.
        MachineChitti.show(app, "KALYAN", emptyList(), mapOf("bets" to emptyList<Any>()))
        assertNull(shadowOf(app).nextStartedActivity)
        assertNull(MachineSlipActivity.pending)
    }

    @Test fun digitsInfersTheTypeFromTheNumber() {
        val picks = listOf<Pair<Any, Double>>(5 to 1.0, "42" to 1.0, "123" to 1.0, "1|2" to 1.0, "1234" to 1.0)
        // The length decides the type: 1 digit gives SINGLE, 2 gives JODI, 3 gives PANNA, a '|'
        // gives SANGAM, and 4 digits fall back to SINGLE.
        assertEquals(listOf("SINGLE", "JODI", "PANNA", "SANGAM", "SINGLE"), MachineChitti.digits("K", picks).map { it.type })
        // Given the close session and "DP", the line takes DP as both its type and its label.
        val dp = MachineChitti.digits("K", listOf("5" to 10.0), "close", "DP").single()
        assertEquals(MachineLine(type = "DP", label = "DP", number = "5", amount = 10.0, session = "close"), dp)
        // A named label changes only the line's label.
        assertEquals("Family", MachineChitti.digits("K", listOf("42" to 1.0), label = "Family").single().label)
    }
}
