/*
 * Shows the chart games that the server returns for the current tab, switching between skeleton,
 * empty, error and content views. onViewCreated wires swipe-to-refresh, the error retry and the
 * tab chip, then calls load(). load() runs a coroutine tied to the view lifecycle that calls
 * chartsList(tab), forces logout on 401, and fills an adapter whose rows open ChartDetailActivity.
 * The binding in _b is the shared state: onDestroyView clears it, so the async code checks it
 * again before touching views.
 */
package com.alrotra.app.ui.content

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrotra.app.R
import com.alrotra.app.VardhanApp
import com.alrotra.app.data.api.RetrofitClient
import com.alrotra.app.data.model.ChartGameItem
import com.alrotra.app.databinding.ActivityChartsBinding
import com.alrotra.app.ui.main.MainActivity
import com.alrotra.app.util.SlowNetworkHint
import com.alrotra.app.util.UiStateViews

import java.util.Locale

import kotlinx.coroutines.launch

class ResultsFragment : Fragment() {

    private var _b: ActivityChartsBinding? = null
    /**
     * Throws once _b is null, so use it only where the binding is known to exist.
     */
    private val b get() = _b!!
    private val prefs get() = VardhanApp.getInstance().prefs
    /**
     * Sent to chartsList, and used as the detail "type" when a game's own type is blank; only
     * "main" is ever set here.
     */
    private var tab = "main"
    private var slowHint: SlowNetworkHint? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _b = ActivityChartsBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The hint exists only if an activity is attached; later calls use ?. so a missing hint is
        // skipped.
        activity?.let { slowHint = SlowNetworkHint(it, viewLifecycleOwner.lifecycleScope) }
        b.chartsOwnHeader.visibility = View.GONE   // hide own header
        b.rvList.layoutManager = LinearLayoutManager(requireContext())
        b.swipeRefresh.setOnRefreshListener { load() }
        UiStateViews.bindError(b.stateError.root, retry = { load() })
        b.tabMain.setOnClickListener { setTab("main") }
        // reload = false because load() follows at once; otherwise two requests would start.
        setTab("main", reload = false)
        load()
    }

    /** Reloads the list. Safe no-op if detached. */
    fun reload() { if (_b != null && isAdded) load() }

    private fun setTab(t: String, reload: Boolean = true) { tab = t; paintTabs(); if (reload) load() }
    private fun paintTabs() { paintTabsStyle(b.tabMain, tab == "main") }
    private fun paintTabsStyle(tv: TextView, on: Boolean) {
        if (on) { tv.setBackgroundResource(R.drawable.bg_chip_purple); tv.setTextColor(Color.WHITE) }
        else { tv.background = null; tv.setTextColor(Color.parseColor("#6B7280")) }
    }

    private fun load() {
        // Guards calls from swipe, retry or reload() that arrive after the view is destroyed.
        if (_b == null || !isAdded) return
        viewLifecycleOwner.lifecycleScope.launch {
            val b = _b ?: return@launch
            b.swipeRefresh.isRefreshing = true
            setState(UiStateViews.Which.SKELETON)
            slowHint?.start()
            try {
                val res = RetrofitClient.api(prefs).chartsList(tab)
                // The request suspends, so the view may have been destroyed meanwhile; stop before
                // binding anything.
                if (_b == null) return@launch                       // fragment gone mid-flight
                when {
                    // The return skips any state change, but finally still stops the hint and the
                    // refresh spinner.
                    res.code() == 401 -> { (activity as? MainActivity)?.forceLogout(); return@launch }
                    // Needs a 2xx code and a body whose success is not explicitly false; for
                    // example, a 200 with a null body passes, gives an empty list and shows EMPTY.
                    res.isSuccessful && res.body()?.success != false -> {
                        val games = res.body()?.data?.games.orEmpty()
                        b.rvList.adapter = Adapter(games) { g ->
                            startActivity(Intent(requireContext(), ChartDetailActivity::class.java)
                                .putExtra("type", g.type.ifBlank { tab })
                                .putExtra("game_id", g.id)
                                .putExtra("game_name", g.name))
                        }
                        if (games.isEmpty()) {
                            UiStateViews.bindEmpty(
                                b.stateEmpty.root,
                                title = getString(R.string.empty_charts_title),
                                body = getString(R.string.empty_charts_body),
                                actionLabel = getString(R.string.try_again),
                                onAction = { load() },
                                glyph = "\u25a4",
                            )
                            setState(UiStateViews.Which.EMPTY)
                        } else setState(UiStateViews.Which.CONTENT)
                    }
                    else -> {
                        // Any other code, such as a 500, shows the error view with the server's
                        // message, if the body has one.
                        UiStateViews.bindHttpError(b.stateError.root, res, message = res.body()?.message, retry = { load() })
                        setState(UiStateViews.Which.ERROR)
                    }
                }
            } catch (e: Exception) {
                if (_b == null) return@launch
                // Safe to use b here only because of the null check just above.
                UiStateViews.bindHttpError(this@ResultsFragment.b.stateError.root, e = e, retry = { load() })
                setState(UiStateViews.Which.ERROR)
            } finally {
                slowHint?.stop()
                // Safe call, because the binding may already be null when the coroutine ends.
                _b?.swipeRefresh?.isRefreshing = false
            }
        }
    }

    /**
     * Exactly one of the four state views is visible after each call; tvEmpty is always hidden.
     */
    private fun setState(which: UiStateViews.Which) {
        val b = _b ?: return
        b.rvList.visibility = if (which == UiStateViews.Which.CONTENT) View.VISIBLE else View.GONE
        b.stateSkeleton.root.visibility = if (which == UiStateViews.Which.SKELETON) View.VISIBLE else View.GONE
        b.stateEmpty.root.visibility = if (which == UiStateViews.Which.EMPTY) View.VISIBLE else View.GONE
        b.stateError.root.visibility = if (which == UiStateViews.Which.ERROR) View.VISIBLE else View.GONE
        b.tvEmpty.visibility = View.GONE
    }

    /**
     * Dropping the binding here is what makes the _b checks in load() and setState() stop work on
     * a dead view.
     */
    override fun onDestroyView() { super.onDestroyView(); _b = null }

    private class Adapter(
        private val items: List<ChartGameItem>,
        private val onView: (ChartGameItem) -> Unit,
    ) : RecyclerView.Adapter<Adapter.VH>() {
        class VH(v: View) : RecyclerView.ViewHolder(v) {
            private val tvInitial: TextView = v.findViewById(R.id.tvInitial)
            private val tvName: TextView = v.findViewById(R.id.tvName)
            private val tvSub: TextView = v.findViewById(R.id.tvSub)
            private val btnView: TextView = v.findViewById(R.id.btnView)
            fun bind(g: ChartGameItem, onView: (ChartGameItem) -> Unit) {
                // A null initial gives "M"; a blank one takes the name's first letter, so "" with
                // name "kalyan" gives "K"; an empty name then gives an empty string.
                tvInitial.text = g.initial?.ifBlank { g.name.take(1).uppercase(Locale.ROOT) } ?: "M"
                tvName.text = g.name.uppercase(Locale.ROOT)
                // A null or blank subtitle shows an em dash.
                tvSub.text = g.subtitle.orEmpty().ifBlank { "\u2014" }
                btnView.setOnClickListener { onView(g) }
                // The button and the whole row run the same callback, so either one opens the
                // detail screen.
                itemView.setOnClickListener { onView(g) }
            }
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_chart_game, parent, false))
        override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position], onView)
        override fun getItemCount() = items.size
    }
}
