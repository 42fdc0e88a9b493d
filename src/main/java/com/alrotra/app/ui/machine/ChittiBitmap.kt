/*
 * Draws a betting receipt as a 384-pixel-wide RGB_565 bitmap for a thermal printer. render picks
 * one of two layouts: a two-column digit table when every bet is marked RING, otherwise one table
 * row per bet. Each layout first computes the bitmap height from the row counts and the agent
 * line. It then draws top to bottom, moving a running y baseline after each line of text. The dash
 * helper draws the separator lines, and the standard layout shortens type names with formatTypeTag
 * and numbers with formatNumber.
 */
package com.alrotra.app.ui.machine

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Typeface
import com.alrotra.app.data.model.MachineLine
import com.alrotra.app.data.model.MachineReceipt

/**
 * "BETTING CHITTI" style receipt bitmap for a 384px thermal printer.
 */
object ChittiBitmap {
    private const val W = 384  // Thermal printer width in pixels

    /**
     * A null bet list is treated as empty, and an empty list always gets the standard layout.
     */
    fun render(receipt: MachineReceipt): Bitmap {
        val bets = receipt.bets ?: emptyList()
        // Ring layout only when every bet has "RING" in its type or label
        val isRing = bets.isNotEmpty() && bets.all {
            it.type.contains("RING", true) || it.label.contains("RING", true)
        }
        return if (isRing) renderRingChitti(receipt, bets) else renderStandardChitti(receipt, bets)
    }

    /**
     * Builds the ring receipt from the distinct first and last characters of the bet numbers. It
     * prints the first bet's amount as the per-jodi amount and the receipt's own total.
     */
    private fun renderRingChitti(receipt: MachineReceipt, bets: List<MachineLine>): Bitmap {
        val big = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 26f; isFakeBoldText = true; textAlign = Paint.Align.CENTER }
        val head = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 22f; isFakeBoldText = true; textAlign = Paint.Align.CENTER }
        val small = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 16f; textAlign = Paint.Align.LEFT }
        val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 19f; isFakeBoldText = true; textAlign = Paint.Align.CENTER }
        val digit = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 28f; isFakeBoldText = true; textAlign = Paint.Align.CENTER }
        val rowL = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 22f; isFakeBoldText = true; textAlign = Paint.Align.LEFT }
        val rowR = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 22f; isFakeBoldText = true; textAlign = Paint.Align.RIGHT }
        val tot = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 26f; isFakeBoldText = true; textAlign = Paint.Align.RIGHT }
        val small2 = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 15f; textAlign = Paint.Align.CENTER }
        val bold = Paint().apply { color = Color.BLACK; strokeWidth = 2f }

        // Left column: unique first digits; right column: unique last digits
        val leftDigits = bets.mapNotNull { it.number.firstOrNull()?.toString() }.distinct()
        // distinct keeps the order each character first appears, and empty numbers are skipped by
        // mapNotNull. For example, numbers "12", "15" and "32" give left [1, 3] and right [2, 5].
        val rightDigits = bets.mapNotNull { it.number.lastOrNull()?.toString() }.distinct()
        // Kept at least 1 so the table and the height budget still have one row when no number has
        // any characters.
        val maxRows = maxOf(leftDigits.size, rightDigits.size, 1)
        // Only the first bet's amount is shown. 10.0 is used only when the list is empty.
        val perJodiAmt = bets.firstOrNull()?.amount ?: 10.0
        val hasAgent = !receipt.agent.isNullOrBlank()

        // The height is a fixed 230 for the header, 36 per digit row, 180 for the footer, and 26
        // more when an agent line is drawn. For 3 rows and no agent that is 230 + 108 + 180 = 518.
        // Rows are drawn 34 apart, so the budget leaves a little slack.
        val h = 230 + maxRows * 36 + 180 + (if (hasAgent) 26 else 0)
        // RGB_565 has no alpha channel, so the white fill that follows sets the whole background.
        val bmp = Bitmap.createBitmap(W, h, Bitmap.Config.RGB_565); val c = Canvas(bmp)
        c.drawColor(Color.WHITE)
        var y = 32f
        c.drawText("STAR 555", W / 2f, y, big); y += 24f
        c.drawText(receipt.gameName.uppercase(), W / 2f, y, head); y += 22f  // market name
        // A serial number of 0 or less prints as "-".
        val snLine = if (receipt.serialNo > 0) "S.No: ${receipt.serialNo}" else "S.No: -"
        c.drawText("$snLine  •  ${receipt.date ?: ""}", 12f, y, small); y += 20f
        // Uses the same test as hasAgent, so the extra line matches the 26 pixels reserved in h.
        if (!receipt.agent.isNullOrBlank()) { c.drawText("Agent: ${receipt.agent}", 12f, y, small); y += 20f }
        dash(c, y); y += 26f
        c.drawText("Ring", W / 2f, y, big); y += 10f  // "Ring" heading
        dash(c, y); y += 24f

        // Column headers
        val tableStartY = y - 16f
        // These are the centres of the left and right halves of the 384-pixel width. The
        // CENTER-aligned text and digit paints centre each header and digit on them.
        val left = 96f; val right = 288f
        c.drawText("डावे (LEFT)", left, y, text)
        c.drawText("उजवे (RIGHT)", right, y, text)
        y += 10f
        dash(c, y); y += 28f

        // Digits in 2 columns
        for (i in 0 until maxRows) {
            val leftVal = leftDigits.getOrNull(i) ?: ""
            val rightVal = rightDigits.getOrNull(i) ?: ""

            c.drawText(leftVal, left, y, digit)
            c.drawText(rightVal, right, y, digit)
            y += 34f
        }
        // The divider runs from 16 pixels above the header baseline to 10 pixels above the
        // baseline after the last digit row, down the middle at x = 192.
        val tableEndY = y - 10f
        // Draw vertical table divider line (between left and right columns)
        c.drawLine(W / 2f, tableStartY, W / 2f, tableEndY, bold)

        dash(c, y); y += 28f
        c.drawText("Amt  -  ₹${perJodiAmt.toInt()}", 16f, y, rowL)
        // Shows the two column counts and the number of bets. For example, six bets over 2 first
        // digits and 3 last digits give "(2 × 3 = 6 Jodis)".
        val amtNote = "(${leftDigits.size} × ${rightDigits.size} = ${bets.size} Jodis)"
        val rt = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 17f; textAlign = Paint.Align.RIGHT }
        c.drawText(amtNote, W - 16f, y, rt)
        y += 16f
        dash(c, y); y += 30f
        c.drawText("Total -", 16f, y, rowL)
        // The total is the receipt's totalAmount with any fraction dropped by toInt, not a sum
        // over bets.
        c.drawText("₹${receipt.totalAmount.toInt()}", W - 16f, y, tot)
        y += 16f
        dash(c, y); y += 22f
        c.drawText("*** GOOD LUCK ***", W / 2f, y, small2); y += 18f
        c.drawText("Check ticket before leaving", W / 2f, y, small2)
        return bmp
    }

    /**
     * Draws one row per bet with its type tag, number and amount, followed by the bid count and
     * the total.
     */
    private fun renderStandardChitti(receipt: MachineReceipt, bets: List<MachineLine>): Bitmap {
        val big = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 28f; isFakeBoldText = true; textAlign = Paint.Align.CENTER }
        val sub = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 18f; isFakeBoldText = true; textAlign = Paint.Align.CENTER }
        val market = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 24f; isFakeBoldText = true; textAlign = Paint.Align.CENTER }
        val head = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 20f; isFakeBoldText = true; textAlign = Paint.Align.LEFT }
        val headC = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 20f; isFakeBoldText = true; textAlign = Paint.Align.CENTER }
        val body = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 19f; textAlign = Paint.Align.LEFT }
        val small = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 17f; textAlign = Paint.Align.LEFT }
        val tot = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 24f; isFakeBoldText = true; textAlign = Paint.Align.RIGHT }
        val small2 = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 16f; textAlign = Paint.Align.CENTER }
        // The height is 260 for the header, 32 per bet and 170 for the footer. Five bets give 590,
        // while rows are drawn 30 apart.
        val h = 260 + bets.size * 32 + 170
        val bmp = Bitmap.createBitmap(W, h, Bitmap.Config.RGB_565); val c = Canvas(bmp)
        c.drawColor(Color.WHITE)
        var y = 34f
        c.drawText("STAR 555", W / 2f, y, big); y += 24f
        c.drawText("BETTING CHITTI", W / 2f, y, sub); y += 16f
        dash(c, y); y += 26f
        c.drawText(receipt.gameName.uppercase(), W / 2f, y, market); y += 24f
        val snLine = if (receipt.serialNo > 0) "S.No: ${receipt.serialNo}" else "S.No: -"
        c.drawText("$snLine  •  ${receipt.date ?: ""}", 12f, y, small); y += 22f
        if (!receipt.agent.isNullOrBlank()) { c.drawText("Agent: ${receipt.agent}", 12f, y, small); y += 22f }
        dash(c, y); y += 24f
        // NUMBER is centred at x = 195, and each bet's number below is centred on the same x so
        // the column lines up.
        c.drawText("TYPE", 12f, y, head); c.drawText("NUMBER", 195f, y, headC)
        c.drawText("PTS(₹)", W - 12f, y, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 20f; isFakeBoldText = true; textAlign = Paint.Align.RIGHT })
        y += 8f; dash(c, y); y += 26f
        for (b in bets) {
            // The label is preferred, and the type is used only when the label is blank.
            val tag = formatTypeTag(b.label.ifBlank { b.type }, b.session)
            val num = formatNumber(b.number)
            // toInt drops any fractional part of the amount.
            val amt = b.amount.toInt().toString()
            c.drawText(tag, 12f, y, body)
            c.drawText(num, 195f, y, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 20f; isFakeBoldText = true; textAlign = Paint.Align.CENTER })
            c.drawText(amt, W - 12f, y, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; typeface = Typeface.MONOSPACE; textSize = 19f; textAlign = Paint.Align.RIGHT })
            y += 30f
        }
        dash(c, y); y += 28f
        // Both figures come from the receipt fields, not from counting or summing the bets list.
        c.drawText("BIDS: ${receipt.totalBets}", 12f, y, head)
        c.drawText("TOTAL: ₹${receipt.totalAmount.toInt()}", W - 12f, y, tot)
        y += 18f
        dash(c, y); y += 24f
        c.drawText("Check ticket before leaving", W / 2f, y, small2); y += 20f
        c.drawText("Thank you • Play responsibly", W / 2f, y, small2)
        return bmp
    }

    // ─── helpers ──────────────────────────────────────
    private fun formatTypeTag(rawType: String, session: String): String {
        // The type is trimmed and lowercased before matching. Only the session's first letter is
        // used, and an empty session gives no suffix.
        val t = rawType.trim().lowercase()
        val s = session.trim().uppercase().take(1)
        val sessSuffix = if (s == "O" || s == "C") " $s" else ""
        // The first match wins, so the more specific phrases must stay above the general ones.
        // "jodi family" comes before "jodi", and "half sangam a" before "half sangam" and
        // "sangam". For example, label "Single Pana" with session "open" becomes "SP O".
        return when {
            t.contains("single digit") || t == "single" -> "SINGLE$sessSuffix"
            t.contains("ring") -> "RING"
            t.contains("jodi family") || t == "jodi_family" -> "JODI-FAM"
            t.contains("jodi") -> "JODI"
            t.contains("single pan") || t == "single_panna" || t == "sp" -> "SP$sessSuffix"
            t.contains("double pan") || t == "double_panna" || t == "dp" -> "DP$sessSuffix"
            t.contains("triple") || t == "triple_panna" || t == "tp" -> "TP$sessSuffix"
            t.contains("sp motor") || t == "sp_motor" -> "SP-MTR$sessSuffix"
            t.contains("dp motor") || t == "dp_motor" -> "DP-MTR$sessSuffix"
            t.contains("half sangam a") || t == "half_sangam_a" -> "H-SANG-A"
            t.contains("half sangam b") || t == "half_sangam_b" -> "H-SANG-B"
            t.contains("half sangam") || t == "half_sangam" -> "H-SANGAM"
            t.contains("full sangam") || t == "full_sangam" -> "F-SANGAM"
            t.contains("sangam") -> "SANGAM"
            t.contains("odd even") || t == "odd_even" -> "ODD-EVEN"
            t.contains("pana family") || t == "pana_family" -> "PAN-FAM$sessSuffix"
            t.contains("cycle") || t == "cycle_patti" -> "CYCLE$sessSuffix"
            t.contains("panel group") || t == "panel_group" -> "PANEL$sessSuffix"
            t.contains("choice") -> "CHOICE$sessSuffix"
            t.contains("two digit") -> "2-DIGIT$sessSuffix"
            // A type matching none of these cases uses the first 8 characters of the raw,
            // untrimmed type in upper case, plus the session suffix.
            t.contains("sp dp") || t == "sp_dp_tp" -> "SP-DP-TP$sessSuffix"
            else -> "${rawType.take(8).uppercase()}$sessSuffix"
        }
    }

    /**
     * Pipes become hyphens, so "12|34" prints as "12-34".
     */
    private fun formatNumber(num: String): String = num.replace("|", "-")

    /**
     * Draws a 2-pixel dashed line, 6 pixels on and 5 off, from x = 10 to 374 at baseline y. A new
     * Paint is created on each call.
     */
    private fun dash(c: Canvas, y: Float) {
        val p = Paint().apply { color = Color.BLACK; strokeWidth = 2f; pathEffect = DashPathEffect(floatArrayOf(6f, 5f), 0f) }
        c.drawLine(10f, y, (W - 10f), y, p)
    }
}
