/*
 * Hosts two tabs that swap a ShopSlipsFragment or a ResultsFragment into one container. show()
 * replaces the fragment and then repaints both tab labels so only the chosen one is highlighted.
 * After recreation, the restored fragment decides the highlight, and any fragment other than
 * ResultsFragment counts as the slips tab. forceLogout() clears the stored session and restarts
 * the task at the login screen.
 */
package com.alrotra.app.ui.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alrotra.app.R
import com.alrotra.app.VardhanApp
import com.alrotra.app.databinding.ActivityMainBinding
import com.alrotra.app.ui.content.ResultsFragment
import com.alrotra.app.ui.machine.MachineLoginActivity
import com.alrotra.app.ui.shop.ShopSlipsFragment

/** Two-tab host: slip history ([ShopSlipsFragment]) and results ([ResultsFragment]). */
class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tabSlips.setOnClickListener { show(slips = true) }
        binding.tabResults.setOnClickListener { show(slips = false) }
        // On recreation the fragment manager restores the open tab; only the highlight is redone.
        if (savedInstanceState == null) show(slips = true)
        else paint(supportFragmentManager.findFragmentById(binding.fragmentContainer.id) !is ResultsFragment)
    }

    private fun show(slips: Boolean) {
        // replace discards the current fragment, so every tap, even on the tab already open,
        // builds a fresh fragment.
        supportFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, if (slips) ShopSlipsFragment() else ResultsFragment())
            .commit()
        // The highlight is repainted at once, even though commit() applies the transaction later.
        paint(slips)
    }

    private fun paint(slips: Boolean) {
        paintTab(binding.tabSlips, slips)
        paintTab(binding.tabResults, !slips)
    }

    private fun paintTab(tv: TextView, on: Boolean) {
        // The active tab gets the purple chip background and white text; the inactive one loses
        // its background and uses grey text.
        if (on) { tv.setBackgroundResource(R.drawable.bg_chip_purple); tv.setTextColor(Color.WHITE) }
        else { tv.background = null; tv.setTextColor(Color.parseColor("#6B7280")) }
    }

    /** Drops the session and returns to the login screen (called by the tabs on a 401). */
    fun forceLogout() {
        VardhanApp.instance.prefs.clearSession()
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back cannot
        // reach a screen of the ended session.
        startActivity(Intent(this, MachineLoginActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
