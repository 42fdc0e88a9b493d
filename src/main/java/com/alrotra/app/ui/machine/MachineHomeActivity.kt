/*
 * Shows the agent's name and balance cached in prefs at once, then load() fetches the markets and
 * refreshes the wallet, notice and market list. load() rebuilds all from the main markets plus the
 * starline and gali lists when the server marks them enabled; filter() copies the rows that match
 * the search box into shown, which is the only list the adapter reads. Reloads come from swipe,
 * the refresh button, the home tab and the app's market or wallet events. A 401 from the markets
 * call clears the session and returns to login.
 */
package com.alrotra.app.ui.machine

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrotra.app.VardhanApp
import com.alrotra.app.data.api.RetrofitClient
import com.alrotra.app.data.model.MarketModel
import com.alrotra.app.data.prefs.AppPrefs
import com.alrotra.app.databinding.ActivityMachineHomeBinding
import com.alrotra.app.databinding.ItemMachineMarketBinding
import com.alrotra.app.util.AppEvents
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/** Agent home: wallet, notice and the market list (main, then starline and gali when enabled). */
class MachineHomeActivity : AppCompatActivity() {
    /**
     * Read through the application on each use rather than stored in this activity.
     */
    private val prefs: AppPrefs get() = VardhanApp.instance.prefs
    private lateinit var binding: ActivityMachineHomeBinding

    /** A market with the source it came from ("main", "starline" or "gali"). */
    private data class Row(val m: MarketModel, val source: String)
    /**
     * The full list from the last successful load; it changes only in load().
     */
    private val all = mutableListOf<Row>()
    /**
     * The filtered subset the adapter draws; it changes only in filter(), which also notifies the
     * adapter.
     */
    private val shown = mutableListOf<Row>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMachineHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvAgent.text = prefs.userName.orEmpty()
        /**
         * Shows the balance cached by the previous load, or 0.00 if none was cached, until the
         * network answer arrives.
         */
        binding.tvWallet.text = "₹" + (prefs.balanceText ?: "0.00")
        binding.rvMain.layoutManager = LinearLayoutManager(this)
        binding.rvMain.adapter = object : RecyclerView.Adapter<VH>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
                VH(ItemMachineMarketBinding.inflate(layoutInflater, parent, false))
            override fun getItemCount() = shown.size
            override fun onBindViewHolder(holder: VH, position: Int) {
                val (m, source) = shown[position]
                holder.vb.tvName.text = m.name
                val times = "${m.openTime.orEmpty()} – ${m.closeTime.orEmpty()}"
                // Main rows show only their times; others add their source, e.g. "10:00 – 11:00  •
                // gali".
                holder.vb.tvMeta.text = if (source == "main") times else "$times  •  $source"
                // A market with no result yet shows ***.
                holder.vb.tvResult.text = m.result ?: "***"
                holder.vb.tvPill.text = if (m.isOpen) "OPEN" else "CLOSED"
                holder.vb.row.setOnClickListener {
                    // Passes the row's source along with the game id and name.
                    startActivity(Intent(this@MachineHomeActivity, MachineBetActivity::class.java)
                        .putExtra("game_id", m.id)
                        .putExtra("game_name", m.name)
                        .putExtra("source", source))
                }
            }
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Filtering runs after every edit, using the list from the last load.
            override fun afterTextChanged(s: Editable?) { filter() }
        })
        binding.swipe.setOnRefreshListener { load() }
        binding.btnRefresh.setOnClickListener { load() }
        binding.navHome.setOnClickListener { load() }
        binding.navBids.setOnClickListener { open(MachineBidsActivity::class.java) }
        binding.navFunds.setOnClickListener { open(MachineFundsActivity::class.java) }
        binding.navPass.setOnClickListener { open(MachinePassbookActivity::class.java) }
        binding.navLogout.setOnClickListener { logout() }
        /**
         * Opens the last slip again by setting it as pending before starting the slip screen; with
         * no slip yet, only a toast is shown.
         */
        binding.btnLastSlip.setOnClickListener {
            val r = MachineSlipActivity.last
            if (r == null) Toast.makeText(this, "No slip yet", Toast.LENGTH_SHORT).show()
            else { MachineSlipActivity.pending = r; open(MachineSlipActivity::class.java) }
        }
        /**
         * Both event streams are collected for the activity's lifetime, and each emission runs a
         * full load().
         */
        lifecycleScope.launch { merge(AppEvents.marketsChanged, AppEvents.walletChanged).collect { load() } }
        load()
    }

    /**
     * Each call starts its own coroutine; nothing stops two loads from overlapping, and whichever
     * finishes last sets the list.
     */
    private fun load() {
        lifecycleScope.launch {
            try {
                val res = RetrofitClient.api(prefs).machineMarkets()
                // Checked before the body, so an expired session logs out even when the body is
                // empty; finally still stops the spinner.
                if (res.code() == 401) { logout(); return@launch }
                val d = res.body()?.data
                if (!res.isSuccessful || d == null) {
                    Toast.makeText(this@MachineHomeActivity, res.body()?.message ?: "Could not load markets", Toast.LENGTH_SHORT).show()
                    return@launch
                }
                binding.tvAgent.text = d.agentName ?: prefs.userName.orEmpty()
                // Prefers the server's formatted text; otherwise a balance of 1234.5 becomes
                // 1234.50.
                val bal = d.formattedBalance ?: "%.2f".format(d.balance)
                binding.tvWallet.text = "₹$bal"
                // Cached so the next onCreate can show it before any network reply.
                prefs.balanceText = bal
                binding.tvMarquee.text = d.notice.orEmpty()
                // A TextView set to marquee only scrolls while it is selected.
                binding.tvMarquee.isSelected = true
                all.clear()
                // Order is main, then starline, then gali; a disabled section is skipped even if
                // its list was sent.
                d.markets.orEmpty().forEach { all += Row(it, "main") }
                if (d.starlineEnabled) d.starline.orEmpty().forEach { all += Row(it, "starline") }
                if (d.galiEnabled) d.gali.orEmpty().forEach { all += Row(it, "gali") }
                filter()
            } catch (e: Exception) {
                Toast.makeText(this@MachineHomeActivity, e.localizedMessage, Toast.LENGTH_SHORT).show()
            } finally { binding.swipe.isRefreshing = false }
        }
    }

    /** Shows the rows whose name contains the search text, ignoring case. */
    private fun filter() {
        // Trimmed, so a blank query shows every row; "day" matches "Main Day" because case is
        // ignored.
        val q = binding.etSearch.text?.toString()?.trim().orEmpty()
        shown.clear()
        shown.addAll(all.filter { q.isEmpty() || it.m.name.contains(q, ignoreCase = true) })
        binding.rvMain.adapter?.notifyDataSetChanged()
    }

    private fun open(cls: Class<*>) = startActivity(Intent(this, cls))

    private fun logout() {
        // The session is cleared before leaving; CLEAR_TASK with NEW_TASK removes this screen and
        // the others from the back stack, so Back cannot return to them.
        prefs.clearSession()
        startActivity(Intent(this, MachineLoginActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    class VH(val vb: ItemMachineMarketBinding) : RecyclerView.ViewHolder(vb.root)
}
