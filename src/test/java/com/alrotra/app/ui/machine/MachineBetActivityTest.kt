/*
 * Robolectric tests of MachineBetActivity against a local ShopServer, driving the screen the way
 * an agent would. The helpers type into digit grid boxes, press keypad keys by label and switch
 * type tabs by tag. They also read the entered number, the cart rows and the cart summary. Lines
 * are added with btnAdd. submitted() clicks submit, waits for MachineSlipActivity to be started
 * and returns the receipt left in its pending field. The tests cover merging of cart lines, a
 * refused submit, the gali panel, keypad length rules and the toasts for missing input.
 */
package com.alrotra.app.ui.machine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.alrotra.app.R
import com.alrotra.app.ServerTest
import com.alrotra.app.rows
import com.alrotra.app.text
import com.alrotra.app.data.model.MachineReceipt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MachineBetActivityTest : ServerTest() {

    /**
     * Builds the screen with the extras game_id, game_name and source, defaulting to the main
     * source, id 1 and KALYAN.
     */
    private fun open(source: String = "main", id: Int = 1, name: String = "KALYAN"): Activity =
        Robolectric.buildActivity(MachineBetActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MachineBetActivity::class.java)
                .putExtra("game_id", id).putExtra("game_name", name).putExtra("source", source)).setup().get()

    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()
    private fun Activity.tab(code: String) = findViewById<View>(R.id.tabRow)!!.findViewWithTag<View>(code).performClick()
    private fun Activity.amount(s: String) = findViewById<EditText>(R.id.etAmount)!!.setText(s)
    /**
     * Takes the grid child at the digit's index as a cell group whose second child is the points
     * box, so box(5, "10") puts 10 points next to digit 5.
     */
    private fun Activity.box(digit: Int, pts: String) =
        ((findViewById<GridLayout>(R.id.singleGrid)!!.getChildAt(digit) as ViewGroup).getChildAt(1) as EditText).setText(pts)
    /**
     * Each character is matched to the keypad key with that exact label, including ⌫ and C;
     * first() throws when no key matches.
     */
    private fun Activity.pad(keys: String) = keys.forEach { k ->
        findViewById<GridLayout>(R.id.padGrid)!!.children.first { (it as TextView).text == k.toString() }.performClick()
    }
    private fun Activity.entered() = window.decorView.text(R.id.tvEntered)
    private fun Activity.meta() = window.decorView.text(R.id.tvCartMeta)
    private fun Activity.cart() = findViewById<RecyclerView>(R.id.rvCart)!!.rows()
    /**
     * Returns the text of the latest toast, or null when none has been shown.
     */
    private fun Activity.toastAfter(id: Int): String? { click(id); return ShadowToast.getTextOfLatestToast() }

    private fun submitted(a: Activity): MachineReceipt {
        a.click(R.id.btnSubmit)
        val next = waitFor("slip screen") { shadowOf(a).nextStartedActivity }
        assertEquals(MachineSlipActivity::class.java.name, next.component!!.className)
        assertTrue(a.isFinishing)
        // The bet screen hands its receipt over through MachineSlipActivity.pending. The slip
        // activity is never built here, so pending is still set when read.
        return MachineSlipActivity.pending!!
    }

    @Test fun gridAndPadFillTheCartThenSubmitOpensTheServersSlip() {
        signIn()
        val a = open()
        assertEquals("ADD ALL", a.window.decorView.text(R.id.btnAdd))
        // Two filled boxes and one ADD ALL click give two lines.
        a.box(5, "10"); a.box(7, "20"); a.click(R.id.btnAdd)
        a.box(5, "15"); a.click(R.id.btnAdd)                          // same type, number, session: merged
        a.click(R.id.btnClose); a.box(5, "10"); a.click(R.id.btnAdd)  // other session: its own line
        a.tab("JODI"); a.click(R.id.chip50); a.pad("42")              // full number with points: committed
        // The button label follows the type: ADD ALL for the grid, ADD for the keypad.
        assertEquals("ADD", a.window.decorView.text(R.id.btnAdd))
        // After the commit, the entered number is reset to "—".
        assertEquals("—", a.entered())
        // The merged line is 10 + 15 = 25 on SINGLE 5 OPEN, and the close session picked earlier
        // still applies to the JODI line.
        assertEquals(listOf("SINGLE  5  OPEN  ₹25", "SINGLE  7  OPEN  ₹20", "SINGLE  5  CLOSE  ₹10", "JODI  42  CLOSE  ₹50"),
            a.cart().map { it.text(R.id.tvLine) })
        // Deleting row 1 (SINGLE 7, ₹20) leaves 25 + 10 + 50 = 85 over three bids.
        a.cart()[1].findViewById<View>(R.id.btnDel)!!.performClick()
        assertEquals("Bids 3  •  ₹85", a.meta())

        val r = submitted(a)
        assertEquals(listOf("SINGLE 5 25.0 open", "SINGLE 5 10.0 close", "JODI 42 50.0 close"),
            r.bets!!.map { "${it.type} ${it.number} ${it.amount} ${it.session}" })
        // The first slip placed on a fresh server gets serial 1.
        assertEquals(1, r.serialNo)
        assertEquals(85.0, r.totalAmount, 0.0)
        // 10000.00 minus 85 gives 9915.00, which the receipt echoes, prefs store and the server
        // holds for the agent.
        assertEquals("9915.00", r.formattedBalance)
        assertEquals("9915.00", prefs.balanceText)
        assertEquals(9915.0, server.balanceOf("agent1"), 0.0)
    }

    @Test fun refusedSubmitKeepsTheCartAndShowsTheServersMessage() {
        // An agent whose balance of 5.0 is below the 10-point bet added below.
        server.addAgent("poor", "pw", "Poor Agent", 5.0)
        signIn("poor")
        val a = open()
        a.box(3, "10"); a.click(R.id.btnAdd)
        a.click(R.id.btnSubmit)
        // Waited for because the toast only appears after the server answers.
        assertEquals("Insufficient balance", waitFor("toast") { ShadowToast.getTextOfLatestToast() })
        // After the refusal, the cart is unchanged, submit is enabled again and no screen is
        // started.
        assertEquals("Bids 1  •  ₹10", a.meta())
        assertEquals(1, a.cart().size)
        assertTrue(a.findViewById<View>(R.id.btnSubmit)!!.isEnabled)
        assertFalse(a.isFinishing)
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test fun galiPanelUsesItsTypesThePadAndTheGaliCall() {
        signIn()
        val a = open("gali", 201, "GALI")
        // Tab tags in the order they appear in the row.
        assertEquals(listOf("LEFT", "RIGHT", "JODI"), a.findViewById<ViewGroup>(R.id.tabRow)!!.children.map { it.tag }.toList())
        // The gali source hides the digit grid and the session row and shows the keypad.
        assertEquals(View.GONE, a.findViewById<View>(R.id.singleGrid)!!.visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.padBlock)!!.visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.sessionRow)!!.visibility)
        // With points set first, typing a single digit completes a LEFT number and adds it to the
        // cart at once.
        a.tab("LEFT"); a.amount("20"); a.pad("3")
        val r = submitted(a)
        // The receipt carries the source and game name the screen was opened with.
        assertEquals("gali", r.source)
        assertEquals("GALI", r.gameName)
        assertEquals(listOf("LEFT 3 20.0"), r.bets!!.map { "${it.type} ${it.number} ${it.amount}" })
    }

    @Test fun padKeepsEachTypesLengthAndPutsTheSangamSeparator() {
        // No sign-in is needed, because nothing in this test reaches the server.
        val a = open()
        a.tab("SINGLE_PANNA"); a.pad("1234")
        // SINGLE_PANNA takes three digits, so the fourth key press is ignored.
        assertEquals("123", a.entered())
        a.pad("⌫"); assertEquals("12", a.entered())
        a.pad("C"); assertEquals("—", a.entered())
        a.pad("5"); a.tab("HALF_SANGAM")                  // a type switch drops the partial number
        assertEquals("—", a.entered())
        // HALF_SANGAM takes three digits, a separator, then two: "123456" becomes "123|45".
        a.pad("123456"); assertEquals("123|45", a.entered())
        a.pad("⌫⌫9"); assertEquals("123|9", a.entered())
        // FULL_SANGAM takes three and three digits, so the seventh key press is ignored.
        a.tab("FULL_SANGAM"); a.pad("1234567"); assertEquals("123|456", a.entered())
        assertEquals(View.GONE, a.findViewById<View>(R.id.sessionRow)!!.visibility)
        a.amount("10"); a.pad("⌫7")                       // full again with points set: committed
        assertEquals("—", a.entered())
        // The line reads OPEN because the session stays at its default while the session row is
        // hidden.
        assertEquals(listOf("FULL_SANGAM  123|457  OPEN  ₹10"), a.cart().map { it.text(R.id.tvLine) })
    }

    @Test fun missingInputIsToldByToasts() {
        val a = open()
        a.tab("JODI")
        // The checks run in order: a missing number is reported before missing points.
        assertEquals("Enter number", a.toastAfter(R.id.btnAdd))
        a.pad("4")
        assertEquals("Enter points", a.toastAfter(R.id.btnAdd))
        // The partial number survives a refused add.
        assertEquals("4", a.entered())
        // Submit with an empty cart is refused before any request is made.
        assertEquals("Add bets first", a.toastAfter(R.id.btnSubmit))
        a.tab("SINGLE"); a.amount("10")
        // On SINGLE, the points field alone is not enough, because points go into the grid boxes.
        assertEquals("Type points next to digits", a.toastAfter(R.id.btnAdd))
        // A box holding 0 counts as no points.
        a.amount(""); a.box(2, "0")
        assertEquals("Enter points", a.toastAfter(R.id.btnAdd))
        // Exactly five toasts were shown, one for each refused click, and the cart stays empty.
        assertEquals(5, ShadowToast.shownToastCount())
        assertTrue(a.cart().isEmpty())
    }
}
