/*
 * Serves as the sign-in screen. onCreate skips straight to MachineHomeActivity when prefs already
 * report a session; otherwise it shows the form with the remembered username filled in. login()
 * checks the input and calls machineLogin through RetrofitClient.api(prefs). Only a successful
 * body with a non-blank token leads to saving the session and opening home; every other outcome
 * ends up in tvError. serverConfig() stores a new base URL in the same prefs object that login()
 * passes to RetrofitClient.api.
 */
package com.alrotra.app.ui.machine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.alrotra.app.VardhanApp
import com.alrotra.app.data.api.RetrofitClient
import com.alrotra.app.data.prefs.AppPrefs
import com.alrotra.app.databinding.ActivityMachineLoginBinding
import kotlinx.coroutines.launch

/** Launcher: agent login, or straight to [MachineHomeActivity] when a session exists. */
class MachineLoginActivity : AppCompatActivity() {
    /**
     * A getter rather than a stored field, so each access reads VardhanApp.instance at the moment
     * of use.
     */
    private val prefs: AppPrefs get() = VardhanApp.instance.prefs
    private lateinit var binding: ActivityMachineLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before inflating, so binding stays uninitialised on this path and no listeners
        // are ever set.
        if (prefs.isLoggedIn) { openHome(); return }
        binding = ActivityMachineLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Fills in the username saved after the last successful sign-in, or leaves the field
        // empty.
        binding.etUsername.setText(prefs.rememberMobile.orEmpty())
        binding.btnLogin.setOnClickListener { login() }
        binding.btnServerConfig.setOnClickListener { serverConfig() }
    }

    private fun login() {
        val user = binding.etUsername.text.toString().trim()
        val pass = binding.etPassword.text.toString().trim()
        // Both fields are trimmed first, so input made only of spaces counts as empty and never
        // reaches the network.
        if (user.isEmpty() || pass.isEmpty()) { showError("Enter username and password"); return }
        // Hides any earlier error before the new attempt starts.
        binding.tvError.visibility = View.GONE
        lifecycleScope.launch {
            try {
                // body() is null for a non-2xx answer, so an HTTP error falls to the else branch
                // and shows "Login failed".
                val body = RetrofitClient.api(prefs).machineLogin(user, pass).body()
                val u = body?.data
                val token = u?.token
                // All three checks must pass. For example, success=true with a token of "  " is
                // still rejected and shows the server's message.
                if (body?.success == true && u != null && !token.isNullOrBlank()) {
                    // Prefers the server's formatted balance. Otherwise the numeric balance is
                    // formatted to two decimals in the default locale, so 9915.5 is stored as
                    // "9915.50".
                    prefs.saveSession(token, u.name, u.mobile, u.formattedBalance ?: "%.2f".format(u.balance))
                    // Saves the typed username so the next onCreate can fill it in.
                    prefs.rememberMobile = user
                    openHome()
                } else showError(body?.message ?: "Login failed")
            } catch (e: Exception) { showError(e.localizedMessage ?: "Login failed") }
        }
    }

    private fun showError(m: String) {
        binding.tvError.text = m
        binding.tvError.visibility = View.VISIBLE
    }

    private fun openHome() {
        // finish() takes the login screen off the back stack, so Back from home does not return
        // here.
        startActivity(Intent(this, MachineHomeActivity::class.java))
        finish()
    }

    /** Lets the agent point the app at another server; blank input keeps the current one. */
    private fun serverConfig() {
        // Starts with the current base URL, so pressing OK without editing saves the same value
        // again.
        val et = EditText(this).apply { setText(prefs.baseUrl) }
        AlertDialog.Builder(this)
            .setTitle("Server URL")
            .setView(et)
            .setPositiveButton("OK") { _, _ ->
                val url = et.text.toString().trim()
                if (url.isNotBlank()) {
                    prefs.baseUrl = url
                    Toast.makeText(this, "Saved: $url", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
