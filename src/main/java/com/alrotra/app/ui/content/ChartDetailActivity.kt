/*
 * Reads the chart type, game id and title from the intent, reuses the machine list layout and bid
 * row item to display rows, and requests the chart once when the activity is created. A successful
 * answer replaces the row list and refreshes the adapter; any failure only shows a toast and
 * leaves the list empty.
 */
package com.alrotra.app.ui.content

import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrotra.app.VardhanApp
import com.alrotra.app.data.api.RetrofitClient
import com.alrotra.app.data.model.ChartRow
import com.alrotra.app.databinding.ActivityMachineListBinding
import com.alrotra.app.databinding.ItemMachineBidBinding
import kotlinx.coroutines.launch

/** One game's result chart: a list of results with their dates. */
class ChartDetailActivity : AppCompatActivity() {
    /**
     * Shared by the adapter and the loader; it is only replaced inside the coroutine on the main
     * thread.
     */
    private val rows = mutableListOf<ChartRow>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = ActivityMachineListBinding.inflate(layoutInflater)
        setContentView(b.root)
        // Defaults: "main" when no type is passed, and 0 when no game id is passed.
        val type = intent.getStringExtra("type") ?: "main"
        val gameId = intent.getIntExtra("game_id", 0)
        b.tvTitle.text = intent.getStringExtra("game_name").orEmpty()
        b.btnBack.setOnClickListener { finish() }
        b.rv.layoutManager = LinearLayoutManager(this)
        b.rv.adapter = object : RecyclerView.Adapter<VH>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
                VH(ItemMachineBidBinding.inflate(layoutInflater, parent, false))
            override fun getItemCount() = rows.size
            override fun onBindViewHolder(holder: VH, position: Int) {
                // The result text goes in the name slot and the date in the meta slot of the
                // reused row.
                holder.vb.tvName.text = rows[position].result
                holder.vb.tvMeta.text = rows[position].date
            }
        }

        lifecycleScope.launch {
            try {
                val res = RetrofitClient.api(VardhanApp.instance.prefs).chartDetail(type, gameId)
                val body = res.body()
                // body?.data != null already requires a body, so this passes only for a 2xx status
                // with a body whose success flag is true and whose data is present; success false
                // takes the else branch.
                if (res.isSuccessful && body?.success != false && body?.data != null) {
                    rows.clear(); rows.addAll(body.data.rows.orEmpty())
                    b.rv.adapter?.notifyDataSetChanged()
                } else {
                    // The server's message wins; otherwise a 401 reads "Session expired" and every
                    // other failure reads "Could not load chart".
                    val msg = body?.message ?: if (res.code() == 401) "Session expired" else "Could not load chart"
                    Toast.makeText(this@ChartDetailActivity, msg, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // Network and parsing failures land here and show the exception's own message.
                Toast.makeText(this@ChartDetailActivity, e.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }
    }

    class VH(val vb: ItemMachineBidBinding) : RecyclerView.ViewHolder(vb.root)
}
