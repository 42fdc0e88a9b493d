/*
 * Plain unit tests. The first checks PannaData's tables and helpers against a digit-sum rule. The
 * second walks ShopCart through totals, apiLines and the keep-or-clear behaviour of ensure.
 * ShopCart is reached as a single shared instance, so the second test begins with reset.
 */
package com.alrotra.app.data

import com.alrotra.app.ui.shop.ShopCart
import com.alrotra.app.ui.shop.ShopLine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PannaDataTest {
    /**
     * The last digit of the digit sum: "128" gives 1+2+8=11, so 1.
     */
    private fun single(p: String) = p.sumOf { it.digitToInt() } % 10

    @Test fun panaTablesAndHelpers() {
        val sp = PannaData.singlePanna.values.flatten()
        val dp = PannaData.doublePanna.values.flatten()
        // Distinct counts across all ten digits: 120 and 90 entries, with no entry repeated under
        // another key.
        assertEquals(120, sp.toSet().size)
        assertEquals(90, dp.toSet().size)
        val tp = (0..9).map { "$it$it$it" }
        for (d in 0..9) {
            assertEquals(12, PannaData.singlePanna[d]!!.size)
            assertEquals(9, PannaData.doublePanna[d]!!.size)
            // Every entry listed under digit d has a digit sum ending in d; for example, "128"
            // sits under 1.
            assertTrue((PannaData.singlePanna[d]!! + PannaData.doublePanna[d]!!).all { single(it) == d })
            // Of the ten triples "000" to "999", exactly one belongs to each digit. "777" sums to
            // 21, so it belongs to 1.
            assertEquals(1, tp.count { single(it) == d })
        }
        // Table entries are already in normal form, so normalizePanna returns them unchanged.
        assertTrue(sp.all { PannaData.classifyPanna(it) == "sp" && PannaData.normalizePanna(it) == it })
        assertTrue(dp.all { PannaData.classifyPanna(it) == "dp" && PannaData.normalizePanna(it) == it })
        assertTrue(tp.all { PannaData.classifyPanna(it) == "tp" })
        // Normalising moves 0 to the end: "019" becomes "190" and "001" becomes "100".
        assertEquals("190", PannaData.normalizePanna("019"))
        assertEquals("100", PannaData.normalizePanna("001"))
        assertEquals("dp", PannaData.classifyPanna("100"))

        val cp = PannaData.cycleMembers("37")
        // "37" yields ten entries, each containing both 3 and 7, and all of them come from the two
        // tables.
        assertEquals(10, cp.size)
        assertTrue(cp.all { '3' in it && '7' in it && it in sp + dp })
        // For a repeated digit, "55" is paired with each other digit in the order 1 to 9, then 0.
        assertEquals(listOf("155", "255", "355", "455", "556", "557", "558", "559", "550"), PannaData.cycleMembers("55"))
        assertEquals(listOf("123", "128", "137", "178", "236", "268", "367", "678"), PannaData.familyMembers("123"))
        // The chart value sets the count returned: 30 gives 3 and 70 gives 7, each entry
        // containing 0 and taken from the first table.
        for (chart in listOf(30, 40, 50, 70)) {
            val c = PannaData.chartSpForDigit(0, chart)
            assertEquals(chart / 10, c.size)
            assertTrue(c.all { '0' in it && it in sp })
        }
    }

    @Test fun shopCartBindingAndTotals() {
        ShopCart.reset(1, "KALYAN", "open")
        ShopCart.lines.add(ShopLine("MPSP", "SINGLE_PANNA", "1234", 10.0, "open", seed = "MPSP 1234", header = true))
        ShopCart.lines.add(ShopLine("SP", "SINGLE_PANNA", "123", 10.0, "open", seed = "1234"))
        ShopCart.lines.add(ShopLine("SINGLE", "SINGLE", "5", 25.0, "open"))
        // The header line is left out: 10 + 25 = 35, not 45, and apiLines skips it as well.
        assertEquals(35.0, ShopCart.total(), 0.001)
        assertEquals(listOf("123", "5"), ShopCart.apiLines().map { it.number })

        // With the same game id and session, ensure keeps all lines and only updates the name.
        ShopCart.ensure(1, "KALYAN DAY", "open")
        assertEquals(3, ShopCart.lines.size)
        assertEquals("KALYAN DAY", ShopCart.gameName)
        // A different session clears the lines.
        ShopCart.ensure(1, "KALYAN DAY", "close")
        assertTrue(ShopCart.lines.isEmpty())
        ShopCart.lines.add(ShopLine("SINGLE", "SINGLE", "5", 25.0, "close"))
        // A different game id also clears the lines and takes on the new id.
        ShopCart.ensure(2, "MILAN DAY", "close")
        assertTrue(ShopCart.lines.isEmpty())
        assertEquals(2, ShopCart.gameId)

        ShopCart.lines.add(ShopLine("SINGLE", "SINGLE", "5", 25.0, "close"))
        // clear() empties the lines but keeps the game and session. The later ensure with the same
        // values therefore keeps the newly added "6".
        ShopCart.clear()
        ShopCart.lines.add(ShopLine("SINGLE", "SINGLE", "6", 25.0, "close"))
        ShopCart.ensure(2, "MILAN DAY", "close")
        assertEquals(listOf("6"), ShopCart.lines.map { it.number })
    }
}
