/*
 * Robolectric tests that drive the agent login and home screens against the test server from
 * ServerTest. They check what lands in prefs, which screen each action starts, how markets are
 * listed and filtered, and that a rejected token signs the agent out. Every screen is started
 * through start, which records its controller in built so that destroy() tears it down after each
 * test. Server work finishes asynchronously, so results are polled with waitFor. Started screens
 * are read one at a time from the activity shadow's queue of started intents.
 */
package com.alrotra.app.ui.machine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.alrotra.app.R
import com.alrotra.app.ServerTest
import com.alrotra.app.rows
import com.alrotra.app.text
import com.alrotra.app.data.model.MachineReceipt
import com.alrotra.app.util.AppEvents
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

class MachineLoginHomeTest : ServerTest() {
    /**
     * Holds the controllers of every screen this test started, in start order. destroy() walks
     * this list after each test.
     */
    private val built = mutableListOf<ActivityController<*>>()

    /** Destroys the screens so their event collectors do not outlive the test. */
    @After fun destroy() = built.forEach { it.destroy() }

    /**
     * Runs the activity through setup, which creates, starts, resumes and shows it. The controller
     * is recorded before the activity is returned.
     */
    private fun <T : Activity> start(c: Class<T>): T = Robolectric.buildActivity(c).setup().also { built += it }.get()
    private fun login() = start(MachineLoginActivity::class.java)
    private fun home() = start(MachineHomeActivity::class.java)
    /**
     * The !! makes a missing id fail the test at the lookup. EditTexts and Buttons are reached
     * through this helper too, because both extend TextView.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!
    /**
     * Pops the next intent recorded by the shadow, or returns null when nothing was started.
     * Repeated calls therefore consume started screens in order.
     */
    private fun Activity.next(): Intent? = shadowOf(this).nextStartedActivity
    private fun Intent.cls() = component!!.className

    private fun rows(a: Activity) = a.findViewById<RecyclerView>(R.id.rvMain)!!.rows()
    private fun names(a: Activity) = rows(a).map { it.text(R.id.tvName) }
    /**
     * Returns the market names once exactly n rows are shown. A list of any other size keeps
     * waitFor polling.
     */
    private fun loaded(a: Activity, n: Int) = waitFor("$n markets") { names(a).takeIf { it.size == n } }

    /**
     * Depth-first search of a view tree for its first EditText. It reaches the dialog's input
     * field without knowing that field's id.
     */
    private fun editIn(v: View): EditText? = v as? EditText
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editIn(g.getChildAt(it)) } }

    @Test fun goodPasswordSavesSessionAndOpensHome() {
        val a = login()
        // The username is padded with spaces. The remembered value asserted below is plain
        // "agent1", so the login screen trims it.
        a.text(R.id.etUsername).text = " agent1 "
        a.text(R.id.etPassword).text = "pass123"
        a.text(R.id.btnLogin).performClick()
        // Login goes through the server asynchronously, so next() stays null until the home intent
        // is fired.
        assertEquals(MachineHomeActivity::class.java.name, waitFor("home") { a.next() }.cls())
        assertTrue(a.isFinishing)
        assertTrue(prefs.isLoggedIn)
        // The name and balance come from the server's default agent1 account, not from anything
        // typed on this screen.
        assertEquals("Demo Agent", prefs.userName)
        assertEquals("10000.00", prefs.balanceText)
        assertEquals("agent1", prefs.rememberMobile)
    }

    @Test fun emptyFieldAndWrongPasswordShowErrorAndStay() {
        val a = login()
        val err = a.text(R.id.tvError)
        a.text(R.id.etUsername).text = "agent1"
        a.text(R.id.btnLogin).performClick()
        // This is asserted without waiting, so a blank password is caught on the screen before any
        // server call.
        assertEquals(View.VISIBLE, err.visibility)
        assertEquals("Enter username and password", err.text.toString())
        a.text(R.id.etPassword).text = "wrong"
        a.text(R.id.btnLogin).performClick()
        // Waits until the local "Enter…" message has been replaced by the server's rejection.
        waitFor("error") { err.text.toString().takeIf { err.visibility == View.VISIBLE && !it.startsWith("Enter") } }
        assertEquals("Invalid username or password", err.text.toString())
        assertNull(a.next())
        assertFalse(a.isFinishing || prefs.isLoggedIn)
    }

    @Test fun signedInUserGoesStraightHome() {
        // signIn stores a session beforehand. The login screen then forwards during setup, so no
        // waitFor is needed.
        signIn()
        val a = login()
        assertEquals(MachineHomeActivity::class.java.name, a.next()!!.cls())
        assertTrue(a.isFinishing)
    }

    @Test fun rememberedUserAndServerDialog() {
        prefs.rememberMobile = "agent7"
        val a = login()
        assertEquals("agent7", a.text(R.id.etUsername).text.toString())
        // Opens the server dialog, types url into its only EditText and presses OK. It then idles
        // the main looper so the save and the toast run.
        fun setServer(url: String) {
            a.text(R.id.btnServerConfig).performClick()
            val d = ShadowDialog.getLatestDialog() as AlertDialog
            editIn(d.window!!.decorView)!!.setText(url)
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
        }
        setServer("  http://shop.example:8080 ")
        // Surrounding spaces are trimmed and a trailing slash is added to the stored URL, while
        // the toast shows the URL without the slash.
        assertEquals("http://shop.example:8080/", prefs.baseUrl)
        assertEquals("Saved: http://shop.example:8080", ShadowToast.getTextOfLatestToast())
        // Input made only of spaces is ignored, and the previously saved URL stays in place.
        setServer("   ")
        assertEquals("http://shop.example:8080/", prefs.baseUrl)
    }

    @Test fun homeListsMarketsFiltersAndOpensBetPanel() {
        // Re-adds agent1 with another name and a 2500 balance, so the header values below must
        // come from the server.
        server.addAgent("agent1", "pass123", "Ravi Agent", 2500.0)
        signIn()
        val a = home()
        // Seven markets appear in server order: three main markets, two starline markets, then
        // GALI and DESAWAR.
        assertEquals(listOf("KALYAN", "MILAN DAY", "MAIN BAZAR", "STARLINE 10:00 AM", "STARLINE 11:00 AM", "GALI", "DESAWAR"), loaded(a, 7))
        assertEquals("Ravi Agent", a.text(R.id.tvAgent).text.toString())
        assertEquals("₹2500.00", a.text(R.id.tvWallet).text.toString())
        assertEquals(server.notice, a.text(R.id.tvMarquee).text.toString())
        // " star" matches only the STARLINE rows, so the filter trims the query and ignores case.
        // The filter applies without any wait.
        a.text(R.id.etSearch).text = " star"
        assertEquals(listOf("STARLINE 10:00 AM", "STARLINE 11:00 AM"), names(a))
        // Taps the second filtered row. Its intent carries that market's id 102, its name and the
        // source "starline".
        rows(a)[1].findViewById<View>(R.id.row)!!.performClick()
        val i = a.next()!!
        assertEquals(MachineBetActivity::class.java.name, i.cls())
        assertEquals(102, i.getIntExtra("game_id", 0))
        assertEquals("STARLINE 11:00 AM", i.getStringExtra("game_name"))
        assertEquals("starline", i.getStringExtra("source"))
    }

    @Test fun starlineAndGaliOnlyWhenEnabledAndReloadOnSignal() {
        // With both switches off, only the three main markets are listed.
        server.starlineEnabled = false
        server.galiEnabled = false
        signIn()
        val a = home()
        assertEquals(listOf("KALYAN", "MILAN DAY", "MAIN BAZAR"), loaded(a, 3))
        server.galiEnabled = true
        // The home screen collects this event and reloads. This is also why @After destroys the
        // screens. GALI and DESAWAR are appended, and starline stays hidden.
        AppEvents.notifyMarketsChanged()
        assertEquals(listOf("GALI", "DESAWAR"), loaded(a, 5).drop(3))
    }

    @Test fun navButtonsAndLogout() {
        signIn()
        val a = home()
        // Each nav button starts its own screen. next() consumes every intent, so each loop pass
        // sees only the intent its click started.
        for ((id, c) in listOf(R.id.navBids to MachineBidsActivity::class.java, R.id.navFunds to MachineFundsActivity::class.java,
                R.id.navPass to MachinePassbookActivity::class.java)) {
            a.findViewById<View>(id)!!.performClick()
            assertEquals(c.name, a.next()!!.cls())
        }
        // Logout clears the session, returns to the login screen and finishes home.
        a.findViewById<View>(R.id.navLogout)!!.performClick()
        assertEquals(MachineLoginActivity::class.java.name, a.next()!!.cls())
        assertFalse(prefs.isLoggedIn)
        assertTrue(a.isFinishing)
    }

    @Test fun lastSlipButton() {
        signIn()
        val a = home()
        // last is static and shared across tests, so it is cleared both here and in the finally
        // block.
        MachineSlipActivity.last = null
        a.findViewById<View>(R.id.btnLastSlip)!!.performClick()
        assertEquals("No slip yet", ShadowToast.getTextOfLatestToast())
        assertNull(a.next())
        val r = MachineReceipt(betGroupId = "G1", gameName = "KALYAN")
        MachineSlipActivity.last = r
        try {
            a.findViewById<View>(R.id.btnLastSlip)!!.performClick()
            assertEquals(MachineSlipActivity::class.java.name, a.next()!!.cls())
            // The button hands over the very same receipt object through pending, not a copy
            // carried in the intent.
            assertSame(r, MachineSlipActivity.pending)
        } finally { MachineSlipActivity.last = null; MachineSlipActivity.pending = null }
    }

    @Test fun unknownTokenLogsOut() {
        // The test server does not know this token, so home's first request fails. Home then
        // clears the session and opens the login screen.
        prefs.saveSession("not-a-token", "Demo Agent", null, "1.00")
        val a = home()
        assertEquals(MachineLoginActivity::class.java.name, waitFor("sign-in") { a.next() }.cls())
        assertFalse(prefs.isLoggedIn)
    }
}
