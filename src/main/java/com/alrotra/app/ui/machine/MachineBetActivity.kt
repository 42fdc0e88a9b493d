/*
 * Runs a betting panel where the user collects bets in a local cart and then sends the whole cart
 * in one request. Launch extras set the market, the source and the starting session. The source
 * chooses the bet-type tabs, whether the Open/Close row shows, and which endpoint `submit` calls.
 * Numbers are entered on a keypad, or, in SINGLE mode, as points typed into ten per-digit boxes.
 * Every add goes through `addLine`, which merges duplicate lines and refreshes the cart list and
 * totals. A successful submit saves the new balance, hands the receipt to `MachineSlipActivity`
 * through its `pending` field, and closes this screen.
 */
package com.alrotra.app.ui.machine

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.alrotra.app.R
import com.alrotra.app.VardhanApp
import com.alrotra.app.data.api.RetrofitClient
import com.alrotra.app.data.model.ApiResponse
import com.alrotra.app.data.model.MachineReceipt
import com.alrotra.app.data.prefs.AppPrefs
import com.alrotra.app.databinding.ActivityMachineBetBinding
import com.alrotra.app.databinding.ItemMachineCartBinding
import com.alrotra.app.util.AppEvents
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * Multi-bet panel: a cart of bets, each with type + number + amount +
 * session (Open/Close). ADD pushes a row into the cart; SUBMIT posts the
 * whole batch in one request.
 */
class MachineBetActivity : AppCompatActivity() {

    /**
     * Read through the app instance each time it is used, so balance writes in `submit` go to the
     * shared prefs object.
     */
    private val prefs: AppPrefs get() = VardhanApp.instance.prefs

    private lateinit var binding: ActivityMachineBetBinding

    private var gameId: Int = 0
    /**
     * Also picks the tab list in `types()`, whether the session row shows, and the endpoint used
     * in `submit`.
     */
    private var source: String = "main"   // main | starline | gali
    private var gameName: String = ""
    /**
     * Stamped into each cart line when it is added, so toggling later does not change lines
     * already in the cart.
     */
    private var session: String = "open" // open | close

    /** Currently selected bet type code. */
    private var type: String = "SINGLE"

    /** Pad-entry string. Cleared after a number commit. */
    private var entered: String = ""

    /**
     * Shared with `CartAdapter`, which reads it directly; `addLine` and the adapter's delete
     * button are the only writers besides the clear after a successful submit.
     */
    private val cart  = ArrayList<CartLine>()
    private val gson  = Gson()

    /** Per-digit points boxes for SINGLE mode, indexed by digit. */
    private val singleInputs = arrayOfNulls<EditText>(10)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMachineBetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Keep the screen on while the panel is open
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // A missing session extra falls back to "open"; a missing id stays 0 and is still sent to
        // the endpoint.
        gameId   = intent.getIntExtra("game_id", 0)
        gameName = intent.getStringExtra("game_name") ?: "Market"
        source   = intent.getStringExtra("source") ?: "main"
        session  = intent.getStringExtra("default_bet_on") ?: "open"

        binding.tvTitle.text  = gameName
        binding.tvWallet.text = "₹" + (prefs.balanceText ?: "0")
        binding.btnBack.setOnClickListener { finish() }

        binding.rvCart.layoutManager = LinearLayoutManager(this)
        binding.rvCart.adapter       = CartAdapter()

        // Order matters: `applyType` walks the tab row's children, so tabs must exist first, and
        // `addCurrent` reads `singleInputs`, which `buildSingleGrid` fills.
        buildTabs()
        buildSingleGrid()
        buildPad()
        applyType()
        applySession()

        // Open/Close toggle
        binding.btnOpen.setOnClickListener  { session = "open";  applySession() }
        binding.btnClose.setOnClickListener { session = "close"; applySession() }

        binding.btnAdd.setOnClickListener    { addCurrent() }
        binding.btnSubmit.setOnClickListener { submit() }

        // Quick-amount chips
        listOf(binding.chip10 to 10, binding.chip20 to 20,
            binding.chip50 to 50, binding.chip100 to 100, binding.chip500 to 500)
            .forEach { (v, n) -> v.setOnClickListener { binding.etAmount.setText(n.toString()) } }
    }

    /**
     * The first value of each pair is the code sent as `bet_type`; the second is the tab label.
     */
    private fun types(): List<Pair<String, String>> = when (source) {
        "starline" -> listOf(
            "SINGLE" to "Single", "SINGLE_PANNA" to "SP",
            "DOUBLE_PANNA" to "DP", "TRIPLE_PANNA" to "TP")
        "gali" -> listOf("LEFT" to "Left", "RIGHT" to "Right", "JODI" to "Jodi")
        else   -> listOf("SINGLE" to "Single", "JODI" to "Jodi",
                         "SINGLE_PANNA" to "SP", "DOUBLE_PANNA" to "DP",
                         "TRIPLE_PANNA" to "TP", "HALF_SANGAM" to "HS",
                         "FULL_SANGAM" to "FS")
    }

    private fun buildTabs() {
        binding.tabRow.removeAllViews()
        for ((code, label) in types()) {
            val tv = TextView(this).apply {
                text = label; textSize = 13f
                gravity = android.view.Gravity.CENTER
                setPadding(22, 8, 22, 8)
                // Clearing the entry keeps digits typed for one type from being committed under
                // another type with a different `maxLen`.
                setOnClickListener { type = code; entered = ""; applyType() }
            }
            binding.tabRow.addView(tv, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginEnd = 8 })
            // `applyType` compares this tag with `type` to find the highlighted tab.
            tv.tag = code
        }
    }

    private fun applyType() {
        for (i in 0 until binding.tabRow.childCount) {
            val tv = binding.tabRow.getChildAt(i) as TextView
            val on = tv.tag == type
            tv.setBackgroundResource(
                if (on) R.drawable.bg_machine_tab_on else R.drawable.bg_machine_tab_off)
            tv.setTextColor(if (on) Color.WHITE else Color.parseColor("#4A0814"))
        }
        val fullTypes = setOf("JODI", "HALF_SANGAM", "FULL_SANGAM")
        // The row is hidden for non-main sources and for JODI and the sangam types, but `session`
        // keeps its last value and is still written into every new line.
        binding.sessionRow.visibility =
            if (source == "main" && type !in fullTypes) View.VISIBLE else View.GONE
        // The source check sends gali to the keypad even though `type` starts as SINGLE before any
        // tab is tapped.
        val singleMode = (type == "SINGLE" && source != "gali")
        binding.singleGrid.visibility = if (singleMode) View.VISIBLE else View.GONE
        binding.padBlock.visibility   = if (!singleMode) View.VISIBLE else View.GONE
        binding.tvEntered.text        = if (entered.isBlank()) "—" else entered
        // For "Bet All" mode the ADD button explicitly tells the user what it
        // will do — it commits all non-empty boxes at once.
        binding.btnAdd.text           = if (singleMode) "ADD ALL" else "ADD"
    }

    private fun applySession() {
        val openOn = session == "open"
        binding.btnOpen.setBackgroundResource(
            if (openOn) R.drawable.bg_machine_tab_on else R.drawable.bg_machine_tab_off)
        binding.btnClose.setBackgroundResource(
            if (!openOn) R.drawable.bg_machine_tab_on else R.drawable.bg_machine_tab_off)
        binding.btnOpen.setTextColor(if (openOn) Color.WHITE else Color.parseColor("#4A0814"))
        binding.btnClose.setTextColor(if (!openOn) Color.WHITE else Color.parseColor("#4A0814"))
    }

    // ── Single-digit "bet all" grid for SINGLE mode ──────────────
    // Each row: 0-9 (big key on the left) + an empty points box to its
    // right, so the user can bet on any subset of digits in one ADD.
    private fun buildSingleGrid() {
        binding.singleGrid.removeAllViews()
        // Each row's points box is stored at `singleInputs[n]`, so the array index equals the
        // digit bet on.
        for (n in 0..9) {
            val wrap = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = android.view.Gravity.CENTER_VERTICAL
                setPadding(4, 6, 4, 6)
            }
            val key = TextView(this).apply {
                text = "$n"; textSize = 22f
                gravity = android.view.Gravity.CENTER
                setTextColor(Color.WHITE)
                setBackgroundResource(R.drawable.bg_machine_key)
            }
            val et = EditText(this).apply {
                hint = "Pts"
                inputType = android.text.InputType.TYPE_CLASS_NUMBER
                setBackgroundResource(R.drawable.bg_auth_input)
                setPadding(12, 8, 12, 8)
            }
            singleInputs[n] = et
            // Plain integer sizes here are pixels, not dp.
            wrap.addView(key, LinearLayout.LayoutParams(56, 56))
            wrap.addView(et, LinearLayout.LayoutParams(
                0, 52, 1f).apply { marginStart = 8 })
            val gLp = android.widget.GridLayout.LayoutParams().apply {
                // A width of 0 with column weight 1 makes every column take an equal share of the
                // grid width.
                width  = 0; height = ViewGroup.LayoutParams.WRAP_CONTENT
                columnSpec = android.widget.GridLayout.spec(
                    android.widget.GridLayout.UNDEFINED, 1f)
                setMargins(6, 6, 6, 6)
            }
            binding.singleGrid.addView(wrap, gLp)
        }
    }

    private fun buildPad() {
        binding.padGrid.removeAllViews()
        // Twelve keys: C clears the entry, ⌫ drops the last character, and every other key appends
        // a digit through `onPad`.
        val keys = listOf("1","2","3","4","5","6","7","8","9","C","0","⌫")
        for (k in keys) {
            val tv = TextView(this).apply {
                text = k; textSize = 22f
                gravity = android.view.Gravity.CENTER
                setTextColor(Color.WHITE); setBackgroundResource(R.drawable.bg_machine_key)
                setOnClickListener { onPad(k) }
            }
            val lp = android.widget.GridLayout.LayoutParams().apply {
                width = 0; height = 64
                columnSpec = android.widget.GridLayout.spec(
                    android.widget.GridLayout.UNDEFINED, 1f)
                setMargins(6, 6, 6, 6)
            }
            binding.padGrid.addView(tv, lp)
        }
    }

    /**
     * The limit counts digits only; `onPad` strips the "|" separator before comparing against it.
     */
    private fun maxLen(): Int = when (type) {
        "SINGLE", "LEFT", "RIGHT" -> 1
        "JODI" -> 2
        "SINGLE_PANNA", "DOUBLE_PANNA", "TRIPLE_PANNA" -> 3
        "HALF_SANGAM" -> 5      // e.g. "123|45"
        "FULL_SANGAM" -> 6      // e.g. "123|456"
        else -> 6
    }

    private fun onPad(k: String) {
        when (k) {
            "C" -> entered = ""
            "⌫" -> if (entered.isNotEmpty()) entered = entered.dropLast(1)
            else -> {
                // Sangam modes use a "|" separator between the two halves.
                if (type == "HALF_SANGAM" && entered.length == 3) entered += "|"
                if (type == "FULL_SANGAM" && entered.length == 3) entered += "|"
                // Once the limit is reached, extra digits are ignored instead of replacing earlier
                // ones.
                if (entered.replace("|","").length < maxLen()) entered += k
            }
        }
        binding.tvEntered.text = if (entered.isBlank()) "—" else entered

        // Auto-commit if pad is at max and a points value is set.
        val pts = binding.etAmount.text?.toString()?.toDoubleOrNull() ?: 0.0
        // A digit press that finds the entry already full still commits it once points are set.
        // With JODI and 10 points, tapping 4 then 7 adds JODI 47 ₹10.
        if (k != "C" && k != "⌫" && pts > 0
            && entered.replace("|","").length == maxLen()) {
            addLine(type, entered, pts); entered = ""; binding.tvEntered.text = "—"
        }
    }

    private fun addCurrent() {
        // In SINGLE mode this value only chooses which hint to show; each digit's own box supplies
        // its amount.
        val pts = binding.etAmount.text?.toString()?.toDoubleOrNull() ?: 0.0

        val singleMode = (type == "SINGLE" && source != "gali")
        if (singleMode) {
            // Commit every box with a positive value, leave the rest blank.
            var added = 0
            for (n in 0..9) {
                // Blank or unparsable boxes read as 0 and are skipped.
                val a = singleInputs[n]?.text?.toString()?.toDoubleOrNull() ?: 0.0
                if (a <= 0) continue
                addLine("SINGLE", n.toString(), a)
                // Only committed boxes are cleared, so boxes with zero or invalid text keep their
                // text.
                singleInputs[n]?.setText("")
                added++
            }
            if (added == 0) {
                // Helpful: if the user only typed points, just point them
                // at the boxes instead of being stuck.
                if (pts <= 0) toast("Enter points")
                else toast("Type points next to digits")
                return
            }
        } else {
            if (entered.isBlank()) { toast("Enter number"); return }
            if (pts <= 0)          { toast("Enter points");  return }
            // In keypad mode the number is stored exactly as typed, including any "|".
            addLine(type, entered, pts); entered = ""
            binding.tvEntered.text = "—"
        }
        refreshCart()
    }

    private fun addLine(t: String, number: String, amount: Double) {
        // Lines are merged by type, number and session together. JODI 47 open ₹10, then ₹20 more,
        // becomes one line of ₹30, while the same bet on close adds a separate line.
        val existing = cart.indexOfFirst {
            it.type == t && it.number == number && it.session == session
        }
        if (existing >= 0) {
            val old = cart[existing]
            // The matching line is replaced with a copy whose amount is the sum.
            cart[existing] = old.copy(amount = old.amount + amount)
        } else {
            cart += CartLine(t, number, amount, session)
        }
        refreshCart()
    }

    private fun refreshCart() {
        // A full rebind follows every change, since adds, merges and deletes all edit `cart` in
        // place.
        binding.rvCart.adapter?.notifyDataSetChanged()
        val tot = cart.sumOf { it.amount }
        // `toInt()` truncates the total, so amounts of 10.7 and 10.7 display as ₹21.
        binding.tvCartMeta.text = "Bids ${cart.size}  •  ₹${tot.toInt()}"
    }

    private fun submit() {
        if (cart.isEmpty()) { toast("Add bets first"); return }
        // Disabling the button blocks a second tap while the request runs; `finally` turns it back
        // on whatever the outcome.
        binding.btnSubmit.isEnabled = false
        // Each line becomes a map, and Gson turns the list into one JSON array string passed to
        // the endpoint.
        val payload = cart.map {
            mapOf("bet_type" to it.type, "number" to it.number,
                  "amount" to it.amount, "session" to it.session)
        }
        val json = gson.toJson(payload)
        lifecycleScope.launch {
            try {
                val api = RetrofitClient.api(prefs)
                val res: Response<ApiResponse<MachineReceipt>> = when (source) {
                    "starline" -> api.machinePlaceStarline(gameId, json)
                    "gali"     -> api.machinePlaceGali(gameId, json)
                    else       -> api.machinePlaceBets(gameId, json)
                }
                val body = res.body()
                // Success needs an HTTP success status, a `success` flag of true and non-null
                // data. Anything else shows the server message and leaves the cart intact for a
                // retry.
                if (res.isSuccessful && body?.success == true && body.data != null) {
                    // Update wallet snapshot, save slip, push to slip screen.
                    prefs.balanceText = body.data.formattedBalance
                    AppEvents.afterBetPlaced()
                    // The receipt is placed in the slip screen's static field before that screen
                    // starts, so it is there when the screen reads it.
                    MachineSlipActivity.pending = body.data
                    startActivity(android.content.Intent(
                        this@MachineBetActivity, MachineSlipActivity::class.java))
                    cart.clear(); refreshCart()
                    finish()
                } else {
                    toast(body?.message ?: "Submit failed")
                }
            } catch (e: Exception) { toast(e.localizedMessage ?: "Network") }
            finally { binding.btnSubmit.isEnabled = true }
        }
    }

    private fun toast(m: String) = Toast.makeText(this, m, Toast.LENGTH_SHORT).show()

    // ── Cart list adapter ──────────────────────────────────────────
    inner class CartAdapter : RecyclerView.Adapter<CartAdapter.VH>() {
        inner class VH(val vb: ItemMachineCartBinding) : RecyclerView.ViewHolder(vb.root)
        override fun onCreateViewHolder(parent: ViewGroup, vt: Int): VH =
            VH(ItemMachineCartBinding.inflate(layoutInflater, parent, false))
        // The count is read live from the activity's cart, so every change needs `refreshCart` to
        // keep the list in sync.
        override fun getItemCount() = cart.size
        override fun onBindViewHolder(h: VH, i: Int) {
            val line = cart[i]
            h.vb.tvLine.text =
                "${line.type}  ${line.number}  ${line.session.uppercase()}  ₹${line.amount.toInt()}"
            h.vb.btnDel.setOnClickListener {
                // The position is read at click time rather than taken from `i`, because earlier
                // deletions shift rows; `NO_POSITION` is skipped while a layout update is pending.
                val pos = h.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    cart.removeAt(pos); refreshCart()
                }
            }
        }
    }
}
