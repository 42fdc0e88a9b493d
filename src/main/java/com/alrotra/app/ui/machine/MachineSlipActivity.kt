/*
 * Displays a receipt handed over through the companion's pending field. onCreate takes that
 * receipt, clears pending and records it in last, then fills the header, a read-only line list and
 * the rendered chitti bitmap. The same bitmap goes to PosPrinter once on first creation and again
 * on each reprint, and each result is written into tvPrintStatus. pending (or setPending) must be
 * set before the activity starts; with no receipt and no saved state, the screen closes at once.
 */
package com.alrotra.app.ui.machine

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrotra.app.data.model.MachineLine
import com.alrotra.app.data.model.MachineReceipt
import com.alrotra.app.databinding.ActivityMachineSlipBinding
import com.alrotra.app.databinding.ItemMachineCartBinding

/** Shows a placed slip (lines, total, chitti image) and prints it once on open. */
class MachineSlipActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMachineSlipBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation pending is already cleared, so the slip shown before is reused.
        val r = pending ?: last.takeIf { savedInstanceState != null }
        // Cleared immediately, so a later launch without a new receipt cannot show this one again.
        pending = null
        // If nothing is pending on a fresh start, or last is null after recreation, the screen
        // finishes without inflating a layout.
        if (r == null) { finish(); return }
        last = r

        binding = ActivityMachineSlipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // listOfNotNull drops a missing date or agent, so a receipt with only a date gets just
        // that date on the second line, with no separator.
        binding.tvHead.text = r.gameName + "\n" + listOfNotNull(r.date, r.agent).joinToString("  •  ")
        binding.tvSerial.text = "S.No ${r.serialNo}"
        // toInt truncates, so a total of 85.75 shows as ₹85.
        binding.tvTotal.text = "Bids ${r.totalBets}  •  ₹${r.totalAmount.toInt()}"
        val lines: List<MachineLine> = r.bets.orEmpty()
        binding.rvLines.layoutManager = LinearLayoutManager(this)
        // An inline adapter over the fixed lines list that reuses the cart row layout.
        binding.rvLines.adapter = object : RecyclerView.Adapter<VH>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
                VH(ItemMachineCartBinding.inflate(layoutInflater, parent, false))
            override fun getItemCount() = lines.size
            override fun onBindViewHolder(holder: VH, position: Int) {
                val l = lines[position]
                // The cart row's delete button is hidden, since slip lines cannot be removed.
                holder.vb.btnDel.visibility = View.GONE
                // Falls back to type when label is blank. For example, label "", type JODI, number
                // 42, session close and amount 50.0 reads "JODI  42  CLOSE  ₹50".
                holder.vb.tvLine.text =
                    "${l.label.ifBlank { l.type }}  ${l.number}  ${l.session.uppercase()}  ₹${l.amount.toInt()}"
            }
        }

        // Rendered once per creation and shared by the first print and every reprint.
        val bmp = ChittiBitmap.render(r)
        binding.imgChitti.setImageBitmap(bmp)
        binding.btnReprint.setOnClickListener { print(bmp) }
        binding.btnBtPrinter.setOnClickListener {
            BluetoothPrinterDialog.show(this) { device ->
                binding.tvPrintStatus.text = "Printer: ${device.name ?: device.address}"
            }
        }
        binding.btnNext.setOnClickListener { finish() }
        // Printing only when there is no saved state keeps a rotation from printing the slip a
        // second time.
        if (savedInstanceState == null) print(bmp)
    }

    private fun print(bmp: Bitmap) {
        binding.tvPrintStatus.text = "Printing…"
        // The callback sets the status from the Result: the success value is shown after "Printed
        // on", and a failure shows the exception message.
        PosPrinter.printBitmap(bmp) { result ->
            binding.tvPrintStatus.text = result.fold(
                { "Printed on $it" }, { "Print failed: ${it.message}" })
        }
    }

    class VH(val vb: ItemMachineCartBinding) : RecyclerView.ViewHolder(vb.root)

    companion object {
        /** The receipt to show next; set before starting this screen. */
        @set:JvmName("assignPending")
        var pending: MachineReceipt? = null

        /** The last receipt shown, reopened by the home screen's "last slip" button. */
        var last: MachineReceipt? = null

        /**
         * An explicit setter next to pending. The JvmName on the property's setter keeps its JVM
         * name from clashing with this method.
         */
        fun setPending(r: MachineReceipt) { pending = r }
    }
}
