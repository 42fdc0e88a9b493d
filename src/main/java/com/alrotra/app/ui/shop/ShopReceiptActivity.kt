/*
 * Shows a read-only review of the shared ShopCart and sends it to the server as one ticket. The
 * header, totals and list all read ShopCart state directly. A background call fetches the next
 * ticket serial to show in the header. On a successful submit, the activity publishes the new
 * wallet balance, snapshots the cart lines for the print slip and clears the cart. It then waits
 * for the user to confirm a dialog before handing the slip to MachineChitti and closing.
 */
package com.alrotra.app.ui.shop

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.alrotra.app.VardhanApp
import com.alrotra.app.data.api.RetrofitClient
import com.alrotra.app.data.model.MachineLine
import com.alrotra.app.databinding.ActivityShopReceiptBinding
import com.alrotra.app.databinding.ItemMachineCartBinding
import com.alrotra.app.ui.machine.MachineChitti
import com.alrotra.app.util.WalletBalance
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ShopReceiptActivity : AppCompatActivity() {
    private lateinit var binding: ActivityShopReceiptBinding
    private val gson = Gson()
    /**
     * Zero means no serial is known yet, and bindMeta then shows a dash; it is set only by the
     * peek request in onCreate.
     */
    private var peekSerial: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShopReceiptBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val prefs = VardhanApp.getInstance().prefs
        binding.btnBack.setOnClickListener { finish() }
        binding.btnClose.setOnClickListener { finish() }
        binding.tvAgent.text = prefs.userName ?: "Agent"
        binding.rvLines.layoutManager = LinearLayoutManager(this)
        binding.rvLines.adapter = Adapter()
        bindMeta(prefs.userName ?: "agent")
        binding.btnSubmit.setOnClickListener { submit() }
        // Computed once at creation; toInt truncates, so a total of 150.75 shows as ₹150. The
        // count comes from apiLines while the list below shows ShopCart.lines.
        binding.tvTotals.text =
            "TOTAL BIDS: " + ShopCart.apiLines().size + "\nTOTAL POINTS: ₹" + ShopCart.total().toInt()

        // Fetch the next ticket serial number to show in the header; failures are ignored.
        lifecycleScope.launch {
            try {
                val api = RetrofitClient.api(prefs)
                val peek = api.machinePeekSerial(ShopCart.gameId).body()
                val sn = (peek?.data as Map<*, *>?)?.get("serial_no")
                // The server may send serial_no as a number or a string. "12.0" parses to 12, and
                // anything else becomes 0, which keeps the dash.
                peekSerial = when (sn) {
                    is Number -> sn.toInt()
                    is String -> sn.toDoubleOrNull()?.toInt() ?: 0
                    else -> 0
                }
                // Redraws the header so the fetched serial replaces the dash from the first
                // bindMeta call in onCreate.
                bindMeta(prefs.userName ?: "agent")
            } catch (_: Exception) { }
        }
    }

    /**
     * Rebuilds the whole header text, taking the date from the device clock on every call.
     */
    private fun bindMeta(agent: String) {
        val fmt = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val dateStr = fmt.format(Date())
        val serialStr = if (peekSerial > 0) peekSerial.toString() else "—"
        binding.tvMeta.text =
            "Ticket SNo:  #" + serialStr +
                "\nMarket:  " + ShopCart.gameName +
                "\nSession:  " + ShopCart.session.uppercase() +
                "\nDate:  " + dateStr +
                "\nUser:  " + agent
    }

    private fun submit() {
        if (ShopCart.apiLines().isEmpty()) return
        // Stops repeat taps while a request is in flight; the finally block turns the button back
        // on whether the call succeeds, fails or throws.
        binding.btnSubmit.isEnabled = false
        val lines = ShopCart.apiLines()
        // toList copies the lines, so the slip keeps them after ShopCart.clear() empties the cart.
        val printLines = ShopCart.lines.toList()
        val payload = lines.map { l ->
            mapOf(
                "bet_type" to l.betType, "number" to l.number, "amount" to l.amount, "session" to l.session
            )
        }
        lifecycleScope.launch {
            try {
                val api = RetrofitClient.api(VardhanApp.getInstance().prefs)
                // The bet list goes as one JSON string, not as separate form fields.
                val res = api.machinePlaceTicket(ShopCart.gameId, gson.toJson(payload))
                val body = res.body()
                // All three checks must hold; otherwise the server message, or "Submit failed", is
                // shown and the cart is left as it was.
                if (res.isSuccessful && body?.success == true && body.data != null) {
                    val rc = body.data
                    WalletBalance.publishFromMap(
                        mapOf(
                            "balance" to rc.walletAfter,
                            "formatted_balance" to (rc.formattedBalance ?: "")
                        )
                    )
                    // Header lines print as type SEED with their seed, falling back to the number
                    // when the seed is blank, for example seed "" and number "123" give "123".
                    val mlines = printLines.map { l ->
                        MachineLine(
                            type = if (l.header) "SEED" else l.betType,
                            label = l.gameLabel,
                            number = if (l.header) l.seed.ifBlank { l.number } else l.number,
                            amount = l.amount,
                            session = l.session
                        )
                    }
                    val pm: Map<String, Any?> = mapOf(
                        "serial_no" to rc.serialNo,
                        "game_name" to rc.gameName,
                        "date" to (rc.date ?: ""),
                        "agent" to (rc.agent ?: ""),
                        "bet_group_id" to rc.betGroupId
                    )
                    ShopCart.clear()
                    // Not cancelable, so the slip is shown and the activity closes only after OK
                    // is tapped.
                    AlertDialog.Builder(this@ShopReceiptActivity)
                        .setTitle("Success!")
                        .setMessage("Your bids placed successfully.\nReceipt transferred to thermal print slip.")
                        .setCancelable(false)
                        .setPositiveButton("OK") { _, _ ->
                            MachineChitti.show(this@ShopReceiptActivity, pm["game_name"] as String, mlines, pm)
                            finish()
                        }
                        .show()
                } else {
                    Toast.makeText(this@ShopReceiptActivity, body?.message ?: "Submit failed", Toast.LENGTH_LONG)
                        .show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@ShopReceiptActivity, e.localizedMessage ?: "Network", Toast.LENGTH_LONG).show()
            } finally {
                binding.btnSubmit.isEnabled = true
            }
        }
    }

    /**
     * Reads ShopCart.lines live on each bind and keeps no list of its own.
     */
    inner class Adapter : RecyclerView.Adapter<Adapter.VH>() {
        inner class VH(val vb: ItemMachineCartBinding) : RecyclerView.ViewHolder(vb.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val vb = ItemMachineCartBinding.inflate(layoutInflater, parent, false)
            return VH(vb)
        }

        override fun getItemCount(): Int = ShopCart.lines.size
        override fun onBindViewHolder(holder: VH, position: Int) {
            val l = ShopCart.lines[position]
            // Follows the same seed-or-number rule the slip uses for header lines.
            val body = if (l.header) (l.seed.ifBlank { l.number }) else l.number
            holder.vb.tvLine.text =
                l.gameLabel + "    " + body + "    ₹" + l.amount.toInt()
            // The delete button is hidden because this screen only reviews the cart.
            holder.vb.btnDel.visibility = View.GONE
        }
    }
}
