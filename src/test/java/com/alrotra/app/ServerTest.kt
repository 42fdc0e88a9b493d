package com.alrotra.app

import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.alrotra.app.stubs.ShopServer
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Runs each test against a fresh shop server stand-in on this machine, with the app pointed at it. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    lateinit var server: ShopServer
    val prefs get() = VardhanApp.instance.prefs

    @Before fun startServer() {
        // A new server for each test, so no state carries over between tests.
        server = ShopServer().start()
        prefs.baseUrl = server.url
    }

    @After fun stopServer() = server.stop()

    /** Saves a session for the stand-in's agent, as a sign-in would. */
    fun signIn(user: String = "agent1") = prefs.saveSession(server.issueToken(user), "Demo Agent", null, "10000.00")

    /** Runs the main looper until [probe] gives a non-null value (a network answer), for up to 10 s. */
    fun <T> waitFor(what: String = "condition", probe: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            probe()?.let { return it }
            // Polls every 20 ms, giving network threads time between looper runs.
            Thread.sleep(20)
        }
        // fail throws. The throw below only satisfies the return type T.
        fail("timed out waiting for $what")
        throw IllegalStateException()
    }
}

/** Lays the list out and gives its row views. */
fun RecyclerView.rows(): List<View> {
    // An exact 800×8000 frame, so every row fitting in 8000 pixels gets a view.
    measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(8000, MeasureSpec.EXACTLY))
    layout(0, 0, 800, 8000)
    return children.toList()
}

/**
 * Throws when the view has no such id.
 */
fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
