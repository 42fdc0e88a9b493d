/*
 * Drives the app end to end under Robolectric with native graphics. It starts a ShopServer on the
 * port from shop.port (0 when unset or not a number), points prefs at it and opens
 * MachineLoginActivity. It then types credentials taken from system properties and clicks sign-in.
 * The intent the login screen starts is replayed into a new MachineHomeActivity. That activity's
 * market list is laid out and printed row by row, along with the agent, wallet and notice texts.
 * waitFor pumps the main looper between probes so queued work gets delivered, snap writes PNG
 * screenshots, and the server is stopped in finally even when a step fails.
 */
package com.alrotra.app.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrotra.app.R
import com.alrotra.app.VardhanApp
import com.alrotra.app.stubs.ShopServer
import com.alrotra.app.ui.machine.MachineHomeActivity
import com.alrotra.app.ui.machine.MachineLoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start: runs the app in Robolectric (its host here) from its launcher against the shop
 * server stand-in on this machine, signs in as the stand-in's agent and prints the home screen.
 * Run: mvn -B test -Dtest=AppStart (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val server = ShopServer(System.getProperty("shop.port")?.toIntOrNull() ?: 0).start()
        try {
            // Set before the login activity is built, so its requests go to the local server.
            VardhanApp.instance.prefs.baseUrl = server.url
            // setup() takes the activity through create, start and resume, so onCreate has already
            // run when get() returns.
            val login = Robolectric.buildActivity(MachineLoginActivity::class.java).setup().get()
            println("Login screen, server ${server.url}")
            snap(login, "1-login")
            // The system properties agent.user and agent.pass override the default credentials.
            login.findViewById<TextView>(R.id.etUsername)!!.text = System.getProperty("agent.user", "agent1")
            login.findViewById<TextView>(R.id.etPassword)!!.text = System.getProperty("agent.pass", "pass123")
            login.findViewById<View>(R.id.btnLogin)!!.performClick()
            // nextStartedActivity stays null until login calls startActivity. On timeout, the
            // login screen's error text becomes the failure message.
            val next = waitFor { shadowOf(login).nextStartedActivity }
                ?: error("Sign-in did not reach home: " + login.findViewById<TextView>(R.id.tvError)!!.text)
            // Robolectric does not launch a started intent by itself, so the home activity is
            // built from a copy of that intent.
            val home = Robolectric.buildActivity(MachineHomeActivity::class.java, Intent(next)).setup().get()
            val rv = home.findViewById<RecyclerView>(R.id.rvMain)!!
            // Waits until the list holds at least one market.
            waitFor { rv.adapter?.itemCount?.takeIf { it > 0 } } ?: error("Home showed no markets")
            // Measuring 720 wide and at most 4000 tall and then laying out makes the list create
            // view holders for its rows.
            rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            rv.layout(0, 0, 720, rv.measuredHeight)
            println("Home screen")
            println("  Agent:  " + home.findViewById<TextView>(R.id.tvAgent)!!.text)
            println("  Wallet: " + home.findViewById<TextView>(R.id.tvWallet)!!.text)
            println("  Notice: " + home.findViewById<TextView>(R.id.tvMarquee)!!.text)
            for (i in 0 until rv.adapter!!.itemCount) {
                // Rows that did not fit in the layout have no holder and are skipped.
                val holder = rv.findViewHolderForAdapterPosition(i) ?: continue
                val v = holder.itemView
                println("  " + listOf(R.id.tvName, R.id.tvResult, R.id.tvMeta, R.id.tvPill)
                    .joinToString("  |  ") { v.findViewById<TextView>(it)!!.text })
            }
            snap(home, "2-home")
        } finally {
            server.stop()
        }
    }

    /** Runs the main looper until [probe] gives a value, for up to ten seconds. */
    private fun <T> waitFor(probe: () -> T?): T? {
        // A ten-second wall-clock deadline. Each round idles the looper, probes, then sleeps 50
        // ms.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // Runs everything queued on the main thread, so results posted there are visible to
            // the probe.
            ShadowLooper.idleMainLooper()
            probe()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /** Saves a PNG of the screen under target/screens where native graphics render here. */
    private fun snap(activity: Activity, name: String) {
        // Any failure, such as graphics that cannot render, is caught and printed, so a missing
        // image never fails the run.
        try {
            val root = activity.window.decorView
            // The whole window is forced to exactly 720 by 1280 so the bitmap and the layout
            // match.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 720, 1280)
            val bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            // The path is relative to the working directory; mkdirs creates target/screens when it
            // is missing.
            val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
            file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  (screen saved: $file)")
        } catch (t: Throwable) {
            println("  (no screen image: ${t.message})")
        }
    }
}
