/*
 * Lists the bid groups returned by machineMyBids and lets a tap reprint one slip. The fragment
 * reuses the machine list layout and keeps the rows in an in-memory list that the adapter reads.
 * That list is refilled on view creation, on every resume and on reload(). Tapping a row fetches
 * the receipt for its bet group, stores it in MachineSlipActivity.pending, then starts that
 * activity. A 401 from the list call hands control to MainActivity.forceLogout.
 */
package com.alrotra.app.ui.shop

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrotra.app.VardhanApp
import com.alrotra.app.data.api.RetrofitClient
import com.alrotra.app.data.model.MachineBidGroup
import com.alrotra.app.databinding.ActivityMachineListBinding
import com.alrotra.app.databinding.ItemMachineBidBinding
import com.alrotra.app.ui.machine.MachineSlipActivity
import com.alrotra.app.ui.main.MainActivity

import kotlinx.coroutines.launch

class ShopSlipsFragment : Fragment() {

    private var _binding: ActivityMachineListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws on
     * the null assertion.
     */
    private val binding get() = _binding!!
    private val prefs get() = VardhanApp.instance.prefs
    /**
     * Belongs to the fragment rather than the view, so it outlives view recreation; each load
     * clears it before refilling, so repeated loads never stack rows.
     */
    private val items = mutableListOf<MachineBidGroup>()

    class VH(val vb: ItemMachineBidBinding) : RecyclerView.ViewHolder(vb.root)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ActivityMachineListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reuse the machine list layout: hide the back button and retitle it as slip history.
        binding.btnBack.visibility = View.GONE
        binding.tvTitle.text = "History \u00b7 slips"
        binding.rv.layoutManager = LinearLayoutManager(requireContext())
        binding.rv.adapter = object : RecyclerView.Adapter<VH>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
                VH(ItemMachineBidBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            override fun getItemCount() = items.size
            override fun onBindViewHolder(holder: VH, position: Int) {
                val row = items[position]
                holder.vb.tvName.text = "${row.gameName}  •  S.No ${row.serialNo}"
                holder.vb.tvMeta.text = "${row.dateLabel}  •  ${row.totalBets} bids  •  ₹${row.totalAmount.toInt()}  •  ${row.source}"
                // The group id is captured at bind time, so the click reprints the row that was
                // bound to this holder.
                holder.itemView.setOnClickListener { reprint(row.betGroupId) }
            }
        }
        load()
    }

    /**
     * On first display onViewCreated and onResume both call load, so two requests run. The null
     * check skips the call when no view exists, because viewLifecycleOwner would throw then.
     */
    override fun onResume() { super.onResume(); if (_binding != null) load() }

    /** Re-pulls fresh data while the view is still attached. */
    fun reload() {
        // isAdded guards external callers that may reach a fragment already detached from its
        // activity.
        if (_binding == null || !isAdded) return
        load()
    }

    private fun reprint(groupId: String) {
        // A blank id returns without a request or a message.
        if (groupId.isBlank()) return
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val res = RetrofitClient.api(prefs).machineReceipt(groupId)
                val rec = res.body()?.data
                if (res.isSuccessful && rec != null) {
                    // The receipt goes through a static field rather than intent extras, so it
                    // must be set before startActivity.
                    MachineSlipActivity.pending = rec
                    startActivity(Intent(requireContext(), MachineSlipActivity::class.java))
                } else Toast.makeText(requireContext(), res.body()?.message ?: "Slip not found", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) { Toast.makeText(requireContext(), e.localizedMessage, Toast.LENGTH_SHORT).show() }
        }
    }

    private fun load() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val res = RetrofitClient.api(prefs).machineMyBids()
                // On 401 the list is left untouched and nothing is redrawn.
                if (res.code() == 401) { (activity as? MainActivity)?.forceLogout(); return@launch }
                items.clear()
                // A null body or null data becomes an empty list. Any non-401 failure without data
                // therefore clears the rows shown.
                items.addAll(res.body()?.data?.items ?: emptyList())
                _binding?.rv?.adapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                // requireContext throws once the fragment is detached, hence the isAdded check.
                if (isAdded) Toast.makeText(requireContext(), e.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Dropping the binding releases the views, since the fragment can live on after its view is
     * destroyed.
     */
    override fun onDestroyView() { super.onDestroyView(); _binding = null }
}
