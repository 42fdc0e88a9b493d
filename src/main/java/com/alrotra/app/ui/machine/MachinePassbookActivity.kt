/*
 * Shows a machine passbook list. onCreate sets up the shared list layout, a back button and an
 * inline RecyclerView adapter, then starts a coroutine that fetches the entries once from the API.
 * The adapter reads the shared items list directly, so the fetch must refill that list and then
 * notify the adapter. On failure only a short toast appears, and the list stays as it was.
 */
package com.alrotra.app.ui.machine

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
import com.alrotra.app.data.model.MachinePassRow
import com.alrotra.app.databinding.ActivityMachineListBinding
import com.alrotra.app.databinding.ItemMachineBidBinding
import kotlinx.coroutines.launch

class MachinePassbookActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMachineListBinding
    /**
     * Backing list for the adapter. It changes only inside lifecycleScope, which runs on the main
     * thread.
     */
    private val items = mutableListOf<MachinePassRow>()

    class VH(val vb: ItemMachineBidBinding) : RecyclerView.ViewHolder(vb.root)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMachineListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTitle.text = "Passbook"
        binding.btnBack.setOnClickListener { finish() }
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = object : RecyclerView.Adapter<VH>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                VH(ItemMachineBidBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            override fun getItemCount() = items.size
            override fun onBindViewHolder(holder: VH, position: Int) {
                val r = items[position]
                // Only the type "credit", in any letter case, gets a plus sign. Every other type,
                // including an unknown one, shows the minus sign.
                val sign = if (r.type.equals("credit", true)) "+" else "−"
                // toInt drops the fraction, so 149.75 shows as ₹149.
                holder.vb.tvName.text = "$sign ₹${r.amount.toInt()}   bal ₹${r.balanceAfter.toInt()}"
                holder.vb.tvMeta.text = "${r.dateLabel}  •  ${r.description}"
            }
        }
        lifecycleScope.launch {
            try {
                val api = RetrofitClient.api(VardhanApp.instance.prefs)
                val res = api.machinePassbook()
                items.clear()
                // A missing body, data or items field gives an empty list. A non-success HTTP
                // response has a null body, so the list clears instead of crashing.
                items.addAll(res.body()?.data?.items ?: emptyList())
                // The whole list was replaced, so the whole list is refreshed.
                binding.rv.adapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                Toast.makeText(this@MachinePassbookActivity, e.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
