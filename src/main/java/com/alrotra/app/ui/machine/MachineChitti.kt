package com.alrotra.app.ui.machine

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alrotra.app.VardhanApp
import com.alrotra.app.data.model.MachineLine
import com.alrotra.app.data.model.MachineReceipt
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds a slip receipt either from the server response in [api] or from the locally entered
 * lines, and opens it in [MachineSlipActivity].
 */
object MachineChitti {

    /**
     * Uses the "bets" list from [api] when it yields at least one line; otherwise uses [lines].
     * Other receipt fields are taken from [api] where present, with local fallbacks.
     */
    fun show(context: Context, gameName: String, lines: List<MachineLine>, api: Map<String, Any?>? = null) {
        // Entries that are not maps are dropped. Each field falls back through alternative keys.
        // The amount accepts a number or a numeric string, and defaults to 0.0.
        val serverBets = (api?.get("bets") as? List<*>)?.mapNotNull { item ->
            val m = item as? Map<*, *> ?: return@mapNotNull null
            val typeStr = m["type"]?.toString() ?: m["label"]?.toString() ?: m["sub_game_name"]?.toString() ?: ""
            MachineLine(
                id = (m["id"] as? Number)?.toInt() ?: 0,
                type = typeStr,
                label = typeStr,
                number = (m["number"] ?: m["value"] ?: m["digit"] ?: "").toString(),
                amount = m["amount"]?.let { (it as? Number)?.toDouble() ?: it.toString().toDoubleOrNull() } ?: 0.0,
                session = m["session"]?.toString() ?: m["bet_on"]?.toString() ?: "open"
            )
        }
        
        // Local lines are used whenever the server list is missing or empty, even if a response
        // exists.
        val finalLines = if (!serverBets.isNullOrEmpty()) serverBets else lines
        // With no lines, no receipt is built and no screen opens.
        if (finalLines.isEmpty()) return

        // "SEED" lines are left out of the bet count and the total amount.
        var totalStake = 0.0
        // For example, SINGLE 10, SEED 5 and JODI 20 give a count of 2 and a total of 30.0.
        val uniqueCount = finalLines.count { it.type != "SEED" }
        finalLines.filter { it.type != "SEED" }.forEach { totalStake += it.amount }

        val r = MachineReceipt(
            betGroupId = api?.get("bet_group_id")?.toString() ?: "",
            serialNo = num(api, "serial_no"),
            gameName = api?.get("game_name")?.toString()?.ifBlank { gameName } ?: gameName,
            gameId = num(api, "game_id"),
            source = api?.get("source")?.toString() ?: "main",
            bets = finalLines,
            totalBets = uniqueCount,
            totalAmount = totalStake,
            date = api?.get("date")?.toString()
                ?: SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(Date()),
            agent = api?.get("agent")?.toString()?.trim()?.takeIf { it.isNotBlank() }
                ?: api?.get("agent_name")?.toString()?.trim()?.takeIf { it.isNotBlank() }
                ?: VardhanApp.instance.prefs.userName?.trim()?.takeIf { it.isNotBlank() }
                ?: "Agent"
        )
        MachineSlipActivity.setPending(r)
        context.startActivity(Intent(context, MachineSlipActivity::class.java).apply {
            // Starting an activity from a non-Activity context needs a new task.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    /**
     * A numeric string is truncated, so "12.7" becomes 12. Missing or unparseable values become 0.
     */
    private fun num(m: Map<String, Any?>?, key: String): Int = when (val v = m?.get(key)) {
        is Number -> v.toInt(); is String -> v.toDoubleOrNull()?.toInt() ?: 0; else -> 0
    }

    /**
     * Build lines from picks. When [type] is blank or "SINGLE", the type is inferred from the number:
     * "x|y" → Sangam, 1-digit → Single, 2-digit → Jodi, 3-digit → Panna.
     */
    fun digits(
        gameName: String,
        picks: List<Pair<Any, Double>>,
        session: String = "open",
        type: String = "SINGLE",
        label: String = ""
    ): List<MachineLine> =
        picks.map { (pick, amt) ->
            val num = pick.toString()
            // "|" is checked first, so "1|2" is SANGAM despite its length of 3. Other explicit
            // types are kept. Four or more digits keep the given type.
            val realType = if (type == "SINGLE" || type.isBlank()) {
                when {
                    num.contains("|") -> "SANGAM"
                    num.length == 1 -> "SINGLE"
                    num.length == 2 -> "JODI"
                    num.length == 3 -> "PANNA"
                    else -> type
                }
            } else type
            MachineLine(type = realType, label = label.ifBlank { realType }, number = num, amount = amt, session = session)
        }
}
