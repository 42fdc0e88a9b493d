/*
 * Robolectric tests of the shop betting flow. ShopTypesActivity resets the shared ShopCart for a
 * market. Each ShopQueueActivity kind turns a typed number and points into zero or more ShopLine
 * entries. ShopReceiptActivity submits the cart as a ticket, and its success dialog opens the
 * machine slip. ShopCart is a singleton shared by these screens and tests, so each test sets it
 * with reset before relying on it. The main screen's slip history, reprint and 401 logout are
 * covered as well.
 */
package com.alrotra.app.ui.shop

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.alrotra.app.R
import com.alrotra.app.ServerTest
import com.alrotra.app.rows
import com.alrotra.app.text
import com.alrotra.app.data.PannaData
import com.alrotra.app.data.api.RetrofitClient
import com.alrotra.app.ui.machine.MachineLoginActivity
import com.alrotra.app.ui.machine.MachineSlipActivity
import com.alrotra.app.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class ShopFlowTest : ServerTest() {

    /**
     * Uses kind as both the kind and the title, unless a ready intent is passed, which replaces
     * both.
     */
    private fun queue(kind: String, intent: Intent = Intent().putExtra("kind", kind).putExtra("title", kind)) =
        Robolectric.buildActivity(ShopQueueActivity::class.java, intent).setup().get()

    /** Enters a bid and presses add; gives the lines it queued as label:type:number:session. */
    private fun ShopQueueActivity.add(num: String, pts: String = "10", num2: String = ""): List<String> {
        // Counting first means only the lines this press adds are returned. A rejected bid returns
        // an empty list.
        val before = ShopCart.lines.size
        findViewById<EditText>(R.id.etNumber)!!.setText(num)
        // The second number is always set, blank when not given, so an earlier value never carries
        // over into the next bid.
        findViewById<EditText>(R.id.etNumber2)!!.setText(num2)
        findViewById<EditText>(R.id.etPoints)!!.setText(pts)
        findViewById<View>(R.id.btnAdd)!!.performClick()
        return ShopCart.lines.drop(before).map { "${it.gameLabel}:${it.betType}:${it.number}:${it.session}" }
    }

    private fun ShopQueueActivity.click(id: Int) = findViewById<View>(id)!!.performClick()

    @Test fun ticketFromTypesThroughQueueAndReceiptToSlip() {
        signIn()
        // A cart left over from another market, which opening the types screen must clear.
        ShopCart.reset(9, "OLD", "close")
        ShopCart.lines.add(ShopLine("SINGLE", "SINGLE", "1", 10.0, "close"))
        val types = Robolectric.buildActivity(ShopTypesActivity::class.java, Intent()
            .putExtra("game_id", 1).putExtra("game_name", "KALYAN").putExtra("session", "open")).setup().get()
        assertTrue(ShopCart.lines.isEmpty())
        assertEquals(1, ShopCart.gameId)
        assertEquals("₹10000.00", types.findViewById<TextView>(R.id.tvBalance)!!.text.toString())

        // The first tile is SINGLE, and its intent carries the kind and the title "Single Digits".
        types.findViewById<RecyclerView>(R.id.rvTypes)!!.rows()[0].performClick()
        val tile = shadowOf(types).nextStartedActivity
        assertEquals("SINGLE", tile.getStringExtra("kind"))
        assertEquals("Single Digits", tile.getStringExtra("title"))
        queue("SINGLE", tile).add("5")
        // "1234" yields the four 3-digit pannas at 10 each, plus an MPSP marker line. Counts and
        // totals leave the marker out, as the MOTOR_DP check below shows.
        queue("MOTOR_SP").add("1234")
        val patti = queue("PATTI")
        // PATTI stores "019" as "190" (see everyKindQueuesItsLines), at 20 points.
        patti.add("019", "20")
        // 1 single + 4 motor pannas + 1 patti = 6.
        assertEquals("Bids Queue (6)", patti.findViewById<TextView>(R.id.tvQueueTitle)!!.text.toString())
        // Captured now, because a successful submit empties the cart.
        val queued = ShopCart.apiLines().map { it.number to it.amount }

        patti.click(R.id.btnCheckout)
        val receipt = Robolectric.buildActivity(ShopReceiptActivity::class.java, shadowOf(patti).nextStartedActivity).setup().get()
        val meta = receipt.findViewById<TextView>(R.id.tvMeta)!!
        // The serial arrives asynchronously; this is the agent's first ticket, #1.
        waitFor("serial") { meta.text.toString().takeIf { "#1\n" in it } }
        assertTrue(meta.text.contains("Market:  KALYAN"))
        // 10 + 4·10 + 20 = 70 points.
        assertEquals("TOTAL BIDS: 6\nTOTAL POINTS: ₹70", receipt.findViewById<TextView>(R.id.tvTotals)!!.text.toString())

        receipt.findViewById<View>(R.id.btnSubmit)!!.performClick()
        val dialog = waitFor("success dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        // 10000 − 70 = 9930, reflected on the server, in prefs, and on the types screen, which is
        // still open.
        assertEquals(9930.0, server.balanceOf("agent1"), 0.001)
        assertEquals("9930.00", prefs.balanceText)
        assertEquals("₹9930.00", types.findViewById<TextView>(R.id.tvBalance)!!.text.toString())
        assertTrue(ShopCart.lines.isEmpty())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val slipScreen = waitFor("slip") { shadowOf(receipt).nextStartedActivity }
        assertEquals(MachineSlipActivity::class.java.name, slipScreen.component!!.className)
        val slip = MachineSlipActivity.pending!!
        // The motor marker reaches the slip as the only SEED line, numbered "MPSP 1234".
        assertEquals(listOf("SEED" to "MPSP 1234"), slip.bets!!.filter { it.type == "SEED" }.map { it.type to it.number })
        assertEquals(6, slip.totalBets)
        assertEquals(70.0, slip.totalAmount, 0.001)
        assertEquals(1, slip.serialNo)
        // The server's stored ticket holds the queued lines in the same order.
        val stored = runBlocking { RetrofitClient.api(prefs).machineReceipt(slip.betGroupId) }.body()!!.data!!
        assertEquals(queued, stored.bets!!.map { it.number to it.amount })
        assertEquals(70.0, stored.totalAmount, 0.001)
    }

    @Test fun rejectedTicketKeepsTheCart() {
        // The balance of 15 is below the 20-point bid.
        server.addAgent("agent1", "pass123", "Demo Agent", 15.0)
        signIn()
        ShopCart.reset(1, "KALYAN", "open")
        ShopCart.lines.add(ShopLine("SINGLE", "SINGLE", "5", 20.0, "open"))
        val receipt = Robolectric.buildActivity(ShopReceiptActivity::class.java).setup().get()
        val submit = receipt.findViewById<View>(R.id.btnSubmit)!!
        submit.performClick()
        // Submit stays disabled while the request runs and is re-enabled after the rejection.
        assertTrue(!submit.isEnabled)
        waitFor("rejection") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Insufficient balance" } }
        assertTrue(submit.isEnabled)
        // The cart is kept, no success dialog appears, and the balance is unchanged.
        assertEquals(1, ShopCart.lines.size)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(15.0, server.balanceOf("agent1"), 0.001)
    }

    @Test fun everyKindQueuesItsLines() {
        // The cart session is close. BRACKET and the COMMON jodi still queue open lines, as shown
        // below.
        ShopCart.reset(1, "KALYAN", "close")
        assertEquals(listOf("SINGLE:SINGLE:5:close"), queue("SINGLE").add("5"))
        // The digits are reordered, so "019" is stored as "190". The same happens to "010" and
        // "543" below.
        assertEquals(listOf("SP:SINGLE_PANNA:190:close"), queue("PATTI").add("019"))
        val sdt = queue("SP_DP_TP")
        assertEquals(listOf("DP:DOUBLE_PANNA:100:close"), sdt.add("010"))
        assertEquals(listOf("TP:TRIPLE_PANNA:777:close"), sdt.add("777"))
        // The bracket pads 7 to "07" as a JODI.
        assertEquals(listOf("BRACKET:JODI:07:open"), queue("BRACKET").add("7"))
        val common = queue("COMMON")
        // A COMMON single and a COMMON panna each queue both sessions, while a jodi queues only
        // open. Four digits are rejected.
        assertEquals(listOf("COMMON:SINGLE:5:open", "COMMON:SINGLE:5:close"), common.add("5"))
        assertEquals(listOf("COMMON:JODI:88:open"), common.add("88"))
        assertEquals(listOf("COMMON:SINGLE_PANNA:345:open", "COMMON:SINGLE_PANNA:345:close"), common.add("543"))
        assertTrue(common.add("1234").isEmpty())

        val abr = queue("ABR")
        // The default ANDAR ignores the typed number and queues 1–5. BAHAR queues 6–9 and 0. CUT
        // queues every digit except the typed 4.
        assertEquals("12345".map { "ANDAR:SINGLE:$it:close" }, abr.add(""))
        abr.click(R.id.btnAbrBahar)
        assertEquals("67890".map { "BAHAR:SINGLE:$it:close" }, abr.add(""))
        abr.click(R.id.btnAbrCut)
        assertEquals("012356789".map { "CUT:SINGLE:$it:close" }, abr.add("4"))

        val chart = queue("CHART")
        // Each typed digit adds its 30-chart single pannas from PannaData.
        assertEquals((PannaData.chartSpForDigit(1, 30) + PannaData.chartSpForDigit(2, 30)).map { "30CHT:SINGLE_PANNA:$it:close" },
            chart.add("12"))
        chart.click(R.id.chip40)
        // With 40 also on, digit 5 adds 3 lines from the 30 chart and 4 from the 40 chart.
        assertEquals(listOf("30CHT", "30CHT", "30CHT", "40CHT", "40CHT", "40CHT", "40CHT"), chart.add("5").map { it.substringBefore(':') })
        chart.click(R.id.chip30)
        // Turning 30 off leaves 40 as the only chart. Tapping 40 again then does not switch it
        // off, so only 40-chart lines follow.
        chart.click(R.id.chip40) // the last chart stays on
        assertEquals(PannaData.chartSpForDigit(5, 40).map { "40CHT:SINGLE_PANNA:$it:close" }, chart.add("5"))

        // "10" gives 10 pannas, each containing both 1 and 0. A lone digit is rejected.
        val cp = queue("CYCLE").add("10")
        assertEquals(10, cp.size)
        assertTrue(cp.all { it.startsWith("CP:") && it.split(':')[2].let { n -> '1' in n && '0' in n } })
        assertTrue(queue("CYCLE").add("1").isEmpty())
        // "321" gives the eight family pannas, each with its digits in ascending order.
        assertEquals(listOf("123", "128", "137", "178", "236", "268", "367", "678").map { "FAMILY:SINGLE_PANNA:$it:close" },
            queue("FAMILY").add("321"))

        ShopCart.reset(1, "KALYAN", "open")
        val motor = queue("MOTOR_DP")
        // The MPDP marker comes first, then 12 double pannas built from the digits 1–4.
        val dp = motor.add("1234", "20")
        assertEquals("MPDP:DOUBLE_PANNA:1234:open", dp[0])
        assertEquals(12, dp.size - 1)
        assertTrue(dp.drop(1).all { it.startsWith("DP:DOUBLE_PANNA:") && it.split(':')[2].all { c -> c in "1234" } })
        // The queue count and total ignore the marker: 12 bids × 20 = 240.
        assertEquals("Bids Queue (12)", motor.findViewById<TextView>(R.id.tvQueueTitle)!!.text.toString())
        assertEquals("Total ₹240", motor.findViewById<TextView>(R.id.tvTotal)!!.text.toString())
        // "1122" yields no pannas, so nothing is queued and a toast is shown.
        assertTrue(motor.add("1122").isEmpty())
        assertEquals("No pannas for this motor", ShadowToast.getTextOfLatestToast())
    }

    @Test fun queueRejectsBadBidsDeletesRowsAndBlocksEmptyCheckout() {
        ShopCart.reset(1, "KALYAN", "open")
        val single = queue("SINGLE")
        // 9 points is below the minimum of 10, and "12" is not a single digit; both are rejected.
        assertTrue(single.add("5", "9").isEmpty())
        assertEquals("Enter points (min ₹10)", ShadowToast.getTextOfLatestToast())
        assertTrue(single.add("12").isEmpty())
        // With the cart empty, checkout shows a toast and starts nothing.
        single.click(R.id.btnCheckout)
        assertEquals("Add bids to queue first", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(single).nextStartedActivity)

        val sangam = queue("SANGAM")
        // 3+3 digits make a full sangam, 1+3 or 3+1 a half sangam, and 2+1 is rejected.
        assertEquals(listOf("SANGAM:FULL_SANGAM:123|456:open"), sangam.add("123", num2 = "456"))
        assertEquals(listOf("SANGAM:HALF_SANGAM:4|123:open"), sangam.add("4", num2 = "123"))
        assertEquals(listOf("SANGAM:HALF_SANGAM:123|4:open"), sangam.add("123", num2 = "4"))
        assertTrue(sangam.add("12", num2 = "4").isEmpty())
        assertEquals("Sangam: 3-digit + 1-digit or 3+3", ShadowToast.getTextOfLatestToast())

        // Deleting the first row removes the full sangam. Two bids of 10 remain.
        sangam.findViewById<RecyclerView>(R.id.rvQueue)!!.rows()[0].findViewById<View>(R.id.btnDel)!!.performClick()
        assertEquals(listOf("4|123", "123|4"), ShopCart.lines.map { it.number })
        assertEquals("Bids Queue (2)", sangam.findViewById<TextView>(R.id.tvQueueTitle)!!.text.toString())
        assertEquals("Total ₹20", sangam.findViewById<TextView>(R.id.tvTotal)!!.text.toString())
    }

    @Test fun slipHistoryListsSlipsAndReprintsOnTap() {
        signIn()
        val bets = """[{"bet_type":"SINGLE","number":"4","amount":10,"session":"open"},{"bet_type":"JODI","number":"45","amount":15.5,"session":"open"}]"""
        // Ticket for market 3, which the history names MAIN BAZAR. 10 + 15.5 = 25.5 is shown as
        // ₹25.
        val placed = runBlocking { RetrofitClient.api(prefs).machinePlaceTicket(3, bets) }.body()!!.data!!
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val rv = main.findViewById<RecyclerView>(R.id.rv)!!
        // Slip history loads asynchronously; waits until the adapter has at least one item.
        waitFor("slips") { rv.adapter?.itemCount?.takeIf { it > 0 } }
        val row = rv.rows()[0]
        assertEquals("MAIN BAZAR  •  S.No 1", row.text(R.id.tvName))
        assertTrue(row.text(R.id.tvMeta).contains("2 bids  •  ₹25"))
        // Tapping a row reopens that slip with its stored bets.
        row.performClick()
        val next = waitFor("reprint") { shadowOf(main).nextStartedActivity }
        assertEquals(MachineSlipActivity::class.java.name, next.component!!.className)
        val slip = MachineSlipActivity.pending!!
        assertEquals(placed.betGroupId, slip.betGroupId)
        assertEquals(listOf("4", "45"), slip.bets!!.map { it.number })
    }

    @Test fun slipHistoryLogsOutOn401() {
        // The server answers this token with 401. The main screen then clears the token, opens the
        // login screen and finishes.
        prefs.saveSession("expired", "Demo Agent", null, "1.00")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val next = waitFor("login") { shadowOf(main).nextStartedActivity }
        assertEquals(MachineLoginActivity::class.java.name, next.component!!.className)
        assertNull(prefs.token)
        assertTrue(main.isFinishing)
    }
}
