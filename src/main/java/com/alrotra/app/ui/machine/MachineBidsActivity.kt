/*
 * Shows a list of the user's bid groups and opens the receipt for whichever one is tapped. When
 * the screen is created it requests the groups once and fills a shared list, and the adapter reads
 * from that list. Tapping a row asks for that group's receipt using its betGroupId. The receipt is
 * passed to MachineSlipActivity through setPending, and only then is that screen started. A failed
 * request shows its message in a toast.
 */
package com.alrotra.app.ui.machine

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrotra.app.VardhanApp
import com.alrotra.app.data.api.RetrofitClient
import com.alrotra.app.data.model.MachineBidGroup
import com.alrotra.app.data.prefs.AppPrefs
import com.alrotra.app.databinding.ActivityMachineListBinding
import com.alrotra.app.databinding.ItemMachineBidBinding
import kotlinx.coroutines.launch

/** "Today's slips" — tapping a slip fetches its receipt and opens it in [MachineSlipActivity]. */
class MachineBidsActivity : AppCompatActivity() {
    /**
     * A getter, so the prefs are read from the app instance each time the client is built.
     */
    private val prefs: AppPrefs get() = VardhanApp.instance.prefs
    private lateinit var binding: ActivityMachineListBinding
    /**
     * Backs the adapter; it is cleared and refilled as a whole, followed by a full
     * notifyDataSetChanged.
     */
    private val items = mutableListOf<MachineBidGroup>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMachineListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTitle.text = "Today's slips"
        binding.btnBack.setOnClickListener { finish() }
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = object : RecyclerView.Adapter<VH>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
                VH(ItemMachineBidBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            override fun getItemCount() = items.size
            override fun onBindViewHolder(holder: VH, position: Int) {
                val b = items[position]
                holder.vb.tvName.text = "${b.gameName}  •  S.No ${b.serialNo}"
                // toInt truncates the amount, so 150.75 is shown as ₹150.
                holder.vb.tvMeta.text = "${b.dateLabel}  •  ${b.totalBets} bids  •  ₹${b.totalAmount.toInt()}  •  ${b.source}"
                holder.itemView.setOnClickListener { open(b) }
            }
        }
        lifecycleScope.launch {
            try {
                val r = RetrofitClient.api(prefs).machineMyBids()
                // A missing body or data field gives an empty list, which still clears any earlier
                // rows.
                items.clear(); items.addAll(r.body()?.data?.items ?: emptyList()); binding.rv.adapter?.notifyDataSetChanged()
            } catch (e: Exception) { Toast.makeText(this@MachineBidsActivity, e.localizedMessage, Toast.LENGTH_SHORT).show() }
        }
    }

    private fun open(b: MachineBidGroup) {
        lifecycleScope.launch {
            try {
                val res = RetrofitClient.api(prefs).machineReceipt(b.betGroupId)
                val r = res.body()?.data
                // An unsuccessful response or missing data does nothing and shows no message.
                if (res.isSuccessful && r != null) {
                    MachineSlipActivity.setPending(r)
                    startActivity(Intent(this@MachineBidsActivity, MachineSlipActivity::class.java))
                }
            } catch (e: Exception) { Toast.makeText(this@MachineBidsActivity, e.localizedMessage, Toast.LENGTH_SHORT).show() }
        }
    }

    class VH(val vb: ItemMachineBidBinding) : RecyclerView.ViewHolder(vb.root)
}
