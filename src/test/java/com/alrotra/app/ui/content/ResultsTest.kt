/*
 * Robolectric tests of the results tab against a local ShopServer. MainActivity is opened, the
 * results tab clicked and pending transactions run. pane() then confirms that exactly one of the
 * list, skeleton, empty and error panes is visible. The server switches chartsEmpty and
 * failCharts, stopping the server, and a bad base URL drive each state, and retry clicks the
 * action inside the visible pane. The last test shows that a rejected token clears the session and
 * restarts at the login screen.
 */
package com.alrotra.app.ui.content

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alrotra.app.R
import com.alrotra.app.ServerTest
import com.alrotra.app.rows
import com.alrotra.app.text
import com.alrotra.app.data.api.RetrofitClient
import com.alrotra.app.ui.machine.MachineLoginActivity
import com.alrotra.app.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ResultsTest : ServerTest() {

    /**
     * executePendingTransactions applies the replace that commit() queued, so the results views
     * exist before they are read.
     */
    private fun openResults(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tabResults)!!.performClick()
        main.supportFragmentManager.executePendingTransactions()
        return main
    }

    /** The one pane of the four that is visible. */
    private fun MainActivity.pane(): Int =
        listOf(R.id.rvList, R.id.stateSkeleton, R.id.stateEmpty, R.id.stateError)
            .single { findViewById<View>(it)!!.visibility == View.VISIBLE }

    /**
     * The list pane of the results screen.
     */
    private fun MainActivity.list() = findViewById<RecyclerView>(R.id.rvList)!!

    /**
     * Polls until pane() equals the wanted id. single() throws when no pane or several panes are
     * visible, which fails the test at once.
     */
    private fun MainActivity.await(pane: Int) = waitFor("pane") { pane().takeIf { it == pane } }

    /**
     * Clicks the btnStateAction found inside the given pane.
     */
    private fun MainActivity.retry(pane: Int) = findViewById<View>(pane)!!.findViewById<View>(R.id.btnStateAction)!!.performClick()

    @Test fun resultsListOpensGameChart() {
        signIn()
        val main = openResults()
        // Right after opening, before any answer is delivered, the skeleton pane is the visible
        // one.
        assertEquals(R.id.stateSkeleton, main.pane())
        main.await(R.id.rvList)
        assertEquals(3, main.list().adapter!!.itemCount)
        // The second row, which opens game id 2.
        val row = main.list().rows()[1]
        assertEquals("MILAN DAY", row.text(R.id.tvName))
        assertEquals("123-68-459", row.text(R.id.tvSub))
        row.performClick()
        // Robolectric records the started intent rather than launching it, so it is read back
        // here.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ChartDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("main", intent.getStringExtra("type"))
        assertEquals(2, intent.getIntExtra("game_id", 0))

        val detail = Robolectric.buildActivity(ChartDetailActivity::class.java, intent).setup().get()
        assertEquals("MILAN DAY", detail.window.decorView.text(R.id.tvTitle))
        val rv = detail.findViewById<RecyclerView>(R.id.rv)!!
        waitFor("chart rows") { rv.adapter?.itemCount?.takeIf { it > 0 } }
        // Fetches the same chart straight from the API, so the screen is compared with what the
        // server returns rather than with fixed values.
        val rows = runBlocking { RetrofitClient.api(prefs).chartDetail("main", 2) }.body()!!.data!!.rows!!
        // Seven chart rows; the first row shows the result and the date of the first API row.
        assertEquals(7, rv.adapter!!.itemCount)
        assertEquals(rows[0].result, rv.rows()[0].text(R.id.tvName))
        assertEquals(rows[0].date, rv.rows()[0].text(R.id.tvMeta))
    }

    @Test fun emptyListShowsEmptyStateWithRetry() {
        signIn()
        // With chartsEmpty set, the server's empty list makes the empty pane appear with the title
        // "No charts yet".
        server.chartsEmpty = true
        val main = openResults()
        main.await(R.id.stateEmpty)
        assertEquals("No charts yet", main.findViewById<View>(R.id.stateEmpty)!!.text(R.id.tvStateTitle))
        server.chartsEmpty = false
        // Retry reloads from the server, which now returns the three charts again.
        main.retry(R.id.stateEmpty)
        main.await(R.id.rvList)
        assertEquals(3, main.list().adapter!!.itemCount)
    }

    @Test fun serverAndNetworkErrorsShowErrorStateAndRetryReloads() {
        signIn()
        server.failCharts = true
        val main = openResults()
        main.await(R.id.stateError)
        val error = main.findViewById<View>(R.id.stateError)!!
        // failCharts gives an HTTP 500, and the title carries that code.
        assertEquals("Server error (HTTP 500)", error.text(R.id.tvStateTitle))
        server.failCharts = false
        main.retry(R.id.stateError)
        main.await(R.id.rvList)

        // With the server stopped, clicking tabMain loads again and the failure is shown as a
        // connection error.
        server.stop()
        main.findViewById<View>(R.id.tabMain)!!.performClick()
        main.await(R.id.stateError)
        // error still refers to the same stateError view, now showing new text.
        assertEquals("No connection", error.text(R.id.tvStateTitle))

        prefs.baseUrl = "not a url"
        // Checked straight after the click without awaiting, and the generic title shows for this
        // URL.
        main.retry(R.id.stateError)
        assertEquals(R.id.stateError, main.pane())
        assertEquals("Something went wrong", error.text(R.id.tvStateTitle))
    }

    @Test fun unauthorizedResultsLogOut() {
        signIn()
        val main = openResults()
        main.await(R.id.rvList)
        // A token the server did not issue; the next load is treated as unauthorised.
        prefs.token = "expired"
        main.findViewById<View>(R.id.tabMain)!!.performClick()
        val next = waitFor("login") { shadowOf(main).nextStartedActivity }
        assertEquals(MachineLoginActivity::class.java.name, next.component!!.className)
        // The session is cleared and MainActivity finishes as part of switching to the login
        // screen.
        assertNull(prefs.token)
        assertTrue(main.isFinishing)
    }
}
