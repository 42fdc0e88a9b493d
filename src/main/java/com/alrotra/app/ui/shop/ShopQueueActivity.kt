/*
 * Builds a bid queue in ShopCart for one kind of game, chosen by the kind extra, and hands off to
 * ShopReceiptActivity for checkout. onCreate reads the kind, shows only the controls that kind
 * needs through applyKindUi, and wires toggles whose state lives in motorSp, abrMode and chartOn.
 * Pressing add checks the points and number fields, expands the entry into one or more ShopLine
 * rows through the kind-specific helpers, appends them to ShopCart.lines and calls refresh. The
 * adapter reads ShopCart.lines directly, so each change to the list is followed by refresh to keep
 * the rows, count and total in step.
 */
package com.alrotra.app.ui.shop

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrotra.app.R
import com.alrotra.app.data.PannaData
import com.alrotra.app.databinding.ActivityShopQueueBinding
import com.alrotra.app.databinding.ItemMachineCartBinding

class ShopQueueActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent extra keys; a missing kind falls back to PATTI, and a missing title falls back to
         * the kind string.
         */
        const val EXTRA_KIND = "kind"
        const val EXTRA_TITLE = "title"
    }

    private lateinit var vb: ActivityShopQueueBinding
    private var kind: String = "PATTI"
    /**
     * True selects single-panna motor generation, false selects double-panna; applyKindUi forces
     * it to false when the kind is MOTOR_DP.
     */
    private var motorSp = true
    private var abrMode = "andar" // andar | bahar | cut
    /**
     * Selected chart sizes; the set starts with 30, and the chip handler never lets it drop below
     * one entry.
     */
    private val chartOn = mutableSetOf(30)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = ActivityShopQueueBinding.inflate(layoutInflater)
        setContentView(vb.root)

        kind = intent.getStringExtra(EXTRA_KIND) ?: "PATTI"
        val title = intent.getStringExtra(EXTRA_TITLE) ?: kind
        vb.tvTitle.text = title
        vb.tvHeading.text = heading()

        vb.btnBack.setOnClickListener { finish() }
        vb.rvQueue.layoutManager = LinearLayoutManager(this)
        // The adapter is created once and reads ShopCart.lines on each bind, so refresh only has
        // to notify it.
        vb.rvQueue.adapter = Adapter()

        // Runs after kind is read from the intent, since every visibility and label choice inside
        // it branches on kind.
        applyKindUi()
        vb.btnAdd.setOnClickListener { add() }
        vb.btnCheckout.setOnClickListener {
            // Checkout is blocked while ShopCart.apiLines() is empty, the same count shown in the
            // queue title.
            if (ShopCart.apiLines().isEmpty()) {
                Toast.makeText(this, "Add bids to queue first", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            startActivity(Intent(this, ShopReceiptActivity::class.java))
        }

        // Motor and ABR toggles only change state and repaint; the chosen mode is read later, when
        // add runs.
        vb.btnSpMotor.setOnClickListener { motorSp = true; paintMotor() }
        vb.btnDpMotor.setOnClickListener { motorSp = false; paintMotor() }

        vb.btnAbrAndar.setOnClickListener { abrMode = "andar"; paintAbr() }
        vb.btnAbrBahar.setOnClickListener { abrMode = "bahar"; paintAbr() }
        vb.btnAbrCut.setOnClickListener { abrMode = "cut"; paintAbr() }

        val chips = listOf(
            30 to vb.chip30,
            40 to vb.chip40,
            50 to vb.chip50,
            70 to vb.chip70,
        )
        chips.forEach { (n, v) ->
            v.setOnClickListener {
                // Tapping a selected chip removes it unless it is the last one, so with only 30
                // on, tapping 30 does nothing; tapping an unselected chip adds it.
                if (n in chartOn) {
                    if (chartOn.size > 1) chartOn.remove(n)
                } else chartOn.add(n)
                paintChart()
            }
        }

        refresh()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads ShopCart each time the screen comes back to the front, so the list, count and
        // total match the cart at that moment.
        refresh()
    }

    /**
     * Unknown kinds fall through to a generic heading, and both motor kinds share one heading.
     */
    private fun heading(): String = when (kind) {
        "COMMON" -> "Common (open + close)"
        "BRACKET" -> "Bracket bidding (00–99)"
        "ABR" -> "ABR / ABR Cut"
        "SINGLE" -> "Single digit bidding (0–9)"
        "SANGAM" -> "Sangam / Chokda"
        "FAMILY" -> "Pana family"
        "CYCLE" -> "CP pana (cycle)"
        "CHART" -> "Chart bidding (30, 40, 50, 70 CHT)"
        "PATTI" -> "Patti bidding (3 digit)"
        "SP_DP_TP" -> "SP / DP / TP together"
        "MOTOR_SP", "MOTOR_DP" -> "Motor generator"
        else -> "Bidding"
    }

    private fun applyKindUi() {
        val motor = kind == "MOTOR_SP" || kind == "MOTOR_DP"
        vb.rowMotorToggle.isVisible = motor
        vb.rowChartChips.isVisible = kind == "CHART"
        vb.rowAbrToggle.isVisible = kind == "ABR"
        // Done before paintMotor, so the DP toggle starts selected for MOTOR_DP.
        if (kind == "MOTOR_DP") motorSp = false
        paintMotor()
        paintChart()
        paintAbr()

        vb.etNumber2.isVisible = kind == "SANGAM"
        vb.tvNumLabel.text = when (kind) {
            "SANGAM" -> "Open panna"
            "SINGLE" -> "Single digit"
            "MOTOR_SP", "MOTOR_DP" -> "Digits (min 4)"
            "SP_DP_TP" -> "Patti number"
            "CHART" -> "Single digit(s) e.g. 5 or 12"
            "CYCLE" -> "Cycle key (e.g. 10)"
            "FAMILY" -> "Any family panna"
            "PATTI" -> "Patti number"
            "BRACKET" -> "Bracket number"
            "COMMON" -> "Digit / jodi / patti"
            "ABR" -> if (abrMode == "cut") "Cut digit (0–9)" else "Points only — or ignore number"
            else -> "Number"
        }
        vb.etNumber.hint = when (kind) {
            "SINGLE" -> "0–9"
            "MOTOR_SP", "MOTOR_DP" -> "e.g. 23456"
            "CHART" -> "5 or 12"
            "ABR" -> if (abrMode == "cut") "Cut digit" else "—"
            "COMMON" -> "5  or  88  or  345"
            "BRACKET" -> "00–99"
            "CYCLE" -> "e.g. 10"
            else -> "Number"
        }
        // All three fields get the digits-only pad, whatever the kind.
        forceDigitPad(vb.etNumber)
        forceDigitPad(vb.etNumber2)
        forceDigitPad(vb.etPoints)
        vb.btnAdd.text = if (motor) "+ Generate combinations" else "+ Add to Bids Queue"
        // For ABR the number field shows only in cut mode, because andar and bahar use fixed digit
        // sets.
        vb.etNumber.isVisible = kind != "ABR" || abrMode == "cut"
        vb.tvNumLabel.isVisible = kind != "ABR" || abrMode == "cut"
    }

    /** Numeric key pad for number entry */
    private fun forceDigitPad(et: EditText) {
        et.inputType = InputType.TYPE_CLASS_NUMBER
        // Sign and decimal are both off, so only digits can be typed; points therefore reach add
        // as whole numbers.
        et.keyListener = DigitsKeyListener.getInstance(false, false)
        et.setRawInputType(InputType.TYPE_CLASS_NUMBER)
    }

    private fun paintChip(v: TextView, on: Boolean) {
        v.setBackgroundResource(
            if (on) R.drawable.bg_session_tab_active else R.drawable.bg_session_tab_idle,
        )
        // Selected chips get white text on the active background; idle chips get the fixed ARGB
        // text colour on the idle background.
        v.setTextColor(if (on) Color.WHITE else 0xFF6B7280.toInt())
    }

    private fun paintMotor() {
        paintChip(vb.btnSpMotor, motorSp)
        paintChip(vb.btnDpMotor, !motorSp)
    }

    private fun paintChart() {
        paintChip(vb.chip30, 30 in chartOn)
        paintChip(vb.chip40, 40 in chartOn)
        paintChip(vb.chip50, 50 in chartOn)
        paintChip(vb.chip70, 70 in chartOn)
    }

    private fun paintAbr() {
        paintChip(vb.btnAbrAndar, abrMode == "andar")
        paintChip(vb.btnAbrBahar, abrMode == "bahar")
        paintChip(vb.btnAbrCut, abrMode == "cut")
        // Only the ABR kind relabels the number field here; other kinds keep the labels that
        // applyKindUi set.
        if (kind == "ABR") {
            val cut = abrMode == "cut"
            vb.etNumber.isVisible = cut
            vb.tvNumLabel.isVisible = cut
            vb.tvNumLabel.text = if (cut) "Cut digit (0–9)" else "Number"
            vb.etNumber.hint = if (cut) "Cut digit" else "—"
        }
    }

    private fun add() {
        val raw = vb.etNumber.text?.toString()?.trim() ?: ""
        val raw2 = vb.etNumber2.text?.toString()?.trim() ?: ""
        // Empty or unparseable points become 0.0 and fail the minimum, so blank or 9 is rejected
        // while 10 passes.
        val pts = vb.etPoints.text?.toString()?.toDoubleOrNull() ?: 0.0
        if (pts < 10.0) {
            Toast.makeText(this, "Enter points (min ₹10)", Toast.LENGTH_SHORT).show()
            return
        }
        // The session selected in ShopCart; SANGAM, BRACKET and COMMON ignore it and set their own
        // session.
        val session = ShopCart.session

        when (kind) {
            "SANGAM" -> {
                val a = raw.filter { it.isDigit() }
                val b = raw2.filter { it.isDigit() }
                when {
                    // Two 3-digit parts make a full sangam. One 3-digit part with one 1-digit
                    // part, in either order, makes a half sangam. Both are stored as a|b, e.g.
                    // 123|5.
                    a.length == 3 && b.length == 3 -> {
                        push("SANGAM", "FULL_SANGAM", "$a|$b", pts, "open")
                    }
                    (a.length == 3 && b.length == 1) || (a.length == 1 && b.length == 3) -> {
                        push("SANGAM", "HALF_SANGAM", "$a|$b", pts, "open")
                    }
                    else -> {
                        toast("Sangam: 3-digit + 1-digit or 3+3")
                        return
                    }
                }
            }
            "SINGLE" -> {
                val n = raw.filter { it.isDigit() }
                if (n.length != 1) { toast("Enter 0–9"); return }
                push("SINGLE", "SINGLE", n, pts, session)
            }
            "PATTI", "SP_DP_TP" -> {
                val n = raw.filter { it.isDigit() }
                if (n.length != 3) { toast("Enter 3-digit patti"); return }
                pushPatti(n, pts, session)
            }
            "COMMON" -> addCommon(raw, pts)
            "BRACKET" -> {
                var b = raw.filter { it.isDigit() }
                // A single digit is left-padded, so 7 becomes 07; empty input or three digits are
                // rejected.
                if (b.length == 1) b = "0$b"
                if (b.length != 2) { toast("Enter 00–99"); return }
                push("BRACKET", "JODI", b, pts, "open")
            }
            "ABR" -> addAbr(raw, pts, session)
            "CHART" -> addChart(raw, pts, session)
            "CYCLE" -> {
                val members = PannaData.cycleMembers(raw)
                if (members.isEmpty()) { toast("Unknown CP key"); return }
                // pushPatti classifies each member on its own, but the label stays CP instead of
                // the class name.
                members.forEach { pushPatti(it, pts, session, label = "CP") }
                toast("${members.size} CP panas added")
            }
            "FAMILY" -> {
                val members = PannaData.familyMembers(raw)
                if (members.isEmpty()) { toast("Not in family chart"); return }
                members.forEach { pushPatti(it, pts, session, label = "FAMILY") }
                toast("${members.size} family panas added")
            }
            "MOTOR_SP", "MOTOR_DP" -> addMotor(raw, pts, session)
        }
        // Helpers that reject input return only from themselves, so these fields are still cleared
        // afterwards; the points field is kept for the next entry.
        vb.etNumber.setText("")
        vb.etNumber2.setText("")
        refresh()
    }

    /**
     * The digit count picks the bet. One digit queues a single on both open and close, two digits
     * one jodi on open, and three digits the patti on open and close, so 345 adds two lines.
     */
    private fun addCommon(raw: String, pts: Double) {
        val n = raw.filter { it.isDigit() }
        when (n.length) {
            1 -> {
                push("COMMON", "SINGLE", n, pts, "open")
                push("COMMON", "SINGLE", n, pts, "close")
                toast("Common $n on OPEN + CLOSE")
            }
            2 -> {
                push("COMMON", "JODI", n, pts, "open")
                toast("Common jodi $n")
            }
            3 -> {
                pushPatti(n, pts, "open", label = "COMMON")
                pushPatti(n, pts, "close", label = "COMMON")
                toast("Common patti on OPEN + CLOSE")
            }
            else -> toast("Enter 1, 2 or 3 digits")
        }
    }

    private fun addAbr(raw: String, pts: Double, session: String) {
        // Andar and bahar are fixed halves of 0–9; cut takes every digit except the entered one,
        // so cut 3 yields nine single lines.
        val digits = when (abrMode) {
            "andar" -> listOf("1", "2", "3", "4", "5")
            "bahar" -> listOf("6", "7", "8", "9", "0")
            else -> {
                val cut = raw.filter { it.isDigit() }
                if (cut.length != 1) { toast("Enter cut digit 0–9"); return }
                (0..9).map { it.toString() }.filter { it != cut }
            }
        }
        val label = when (abrMode) {
            "andar" -> "ANDAR"
            "bahar" -> "BAHAR"
            else -> "CUT"
        }
        digits.forEach { push(label, "SINGLE", it, pts, session) }
        toast("$label · ${digits.size} digits added")
    }

    private fun addChart(raw: String, pts: Double, session: String) {
        val digits = raw.filter { it.isDigit() }.map { it.toString().toInt() }
        if (digits.isEmpty()) { toast("Enter digit(s)"); return }
        if (chartOn.isEmpty()) { toast("Select a chart"); return }
        var n = 0
        // Repeated digits are queued once, so 112 behaves like 12. Each digit is crossed with the
        // selected charts in ascending order, and every panna returned becomes a SINGLE_PANNA line
        // labelled like 30CHT, with seed d plus the digit.
        digits.distinct().forEach { d ->
            chartOn.sorted().forEach { chart ->
                PannaData.chartSpForDigit(d, chart).forEach { p ->
                    ShopCart.lines.add(
                        ShopLine("${chart}CHT", "SINGLE_PANNA", p, pts, session, seed = "d$d"),
                    )
                    n++
                }
            }
        }
        toast(if (n == 0) "No chart panas" else "$n SP panas from chart")
    }

    private fun addMotor(raw: String, pts: Double, session: String) {
        val digits = raw.filter { it.isDigit() }
        // Only the raw length is checked here, but spCombos and dpCombos also need four distinct
        // digits, so 2234 passes this check and then ends at the no-pannas toast.
        if (digits.length < 4) { toast("Motor needs min 4 digits"); return }
        val list = if (motorSp) spCombos(digits) else dpCombos(digits)
        if (list.isEmpty()) { toast("No pannas for this motor"); return }
        val t = if (motorSp) "SINGLE_PANNA" else "DOUBLE_PANNA"
        val tag = if (motorSp) "MPSP" else "MPDP"
        // A header line carrying the motor digits goes in first, and the adapter shows its seed,
        // e.g. MPSP 23456. The generated pannas follow with the digits as their seed.
        ShopCart.lines.add(ShopLine(tag, t, digits, pts, session, seed = "$tag $digits", header = true))
        list.forEach { p ->
            ShopCart.lines.add(ShopLine(if (motorSp) "SP" else "DP", t, p, pts, session, seed = digits))
        }
        toast("${list.size} pannas added")
    }

    /**
     * Normalizes the panna before classifying it, then maps dp to DOUBLE_PANNA, tp to TRIPLE_PANNA
     * and anything else to SINGLE_PANNA. Without a label, the class name in upper case is used.
     */
    private fun pushPatti(n: String, pts: Double, session: String, label: String? = null) {
        val p = PannaData.normalizePanna(n)
        val cls = PannaData.classifyPanna(p)
        val type = when (cls) {
            "dp" -> "DOUBLE_PANNA"; "tp" -> "TRIPLE_PANNA"; else -> "SINGLE_PANNA"
        }
        push(label ?: cls.uppercase(), type, p, pts, session)
    }

    private fun push(label: String, type: String, number: String, amount: Double, session: String) {
        ShopCart.lines.add(ShopLine(label, type, number, amount, session))
    }

    private fun toast(m: String) = Toast.makeText(this, m, Toast.LENGTH_SHORT).show()

    /**
     * Builds every ordered triple of three different positions among the distinct digits and keeps
     * those found among PannaData.singlePanna values. The linked set drops repeats and the result
     * is sorted; for 23456 that means 5·4·3 = 60 candidates are checked.
     */
    private fun spCombos(motor: String): List<String> {
        val d = motor.map { it.digitToInt() }.distinct()
        if (d.size < 4) return emptyList()
        val sp = PannaData.singlePanna.values.flatten().toSet()
        val out = linkedSetOf<String>()
        for (i in d.indices) for (j in d.indices) for (k in d.indices)
            if (i != j && j != k && i != k) {
                val cand = "${d[i]}${d[j]}${d[k]}"
                if (cand in sp) out.add(cand)
            }
        return out.sorted()
    }

    /**
     * Keeps each double panna whose every digit is in the motor's digit set; with 12345, any
     * listed double panna made only of 1 to 5 qualifies. Fewer than four distinct digits give an
     * empty list.
     */
    private fun dpCombos(motor: String): List<String> {
        val d = motor.map { it.toString() }.toSet()
        if (d.size < 4) return emptyList()
        return PannaData.doublePanna.values.flatten().filter { p -> p.all { it.toString() in d } }
            .distinct().sorted()
    }

    private fun refresh() {
        // The title counts ShopCart.apiLines() and the total comes from ShopCart.total(), while
        // the adapter binds ShopCart.lines; notifyDataSetChanged rebinds every row.
        vb.tvQueueTitle.text = "Bids Queue (${ShopCart.apiLines().size})"
        vb.tvTotal.text = "Total ₹${ShopCart.total().toInt()}"
        vb.rvQueue.adapter?.notifyDataSetChanged()
    }

    inner class Adapter : RecyclerView.Adapter<Adapter.VH>() {
        inner class VH(val vb: ItemMachineCartBinding) : RecyclerView.ViewHolder(vb.root)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VH(ItemMachineCartBinding.inflate(layoutInflater, parent, false))
        override fun getItemCount() = ShopCart.lines.size
        override fun onBindViewHolder(holder: VH, position: Int) {
            val l = ShopCart.lines[position]
            // Header rows show their seed, falling back to number when the seed is blank; other
            // rows show number.
            val num = if (l.header) l.seed.ifBlank { l.number } else l.number
            holder.vb.tvLine.text = "${l.gameLabel}  $num  ₹${l.amount.toInt()}"
            holder.vb.btnDel.setOnClickListener {
                // The position is read at click time, not captured at bind, because each removal
                // shifts the rows after it.
                val i = holder.bindingAdapterPosition
                if (i != RecyclerView.NO_POSITION) {
                    ShopCart.lines.removeAt(i)
                    refresh()
                }
            }
        }
    }
}
