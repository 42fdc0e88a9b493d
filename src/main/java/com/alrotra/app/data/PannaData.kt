package com.alrotra.app.data

/**
 * Pana tables and helpers. A pana is three digits in ascending order with 0 ranked above 9
 * ("190", not "019"); its single is the sum of its digits mod 10.
 */
object PannaData {

    /** Digits in pana order: 1..9, then 0. */
    private val ORDER = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 0)

    /** Every pana (SP, DP and TP), in pana order. */
    private val allPanas: List<String> = buildList {
        // i <= j <= k over ORDER yields each digit multiset once, already in pana order: 220
        // panas, 120 SP, 90 DP and 10 TP.
        for (i in ORDER.indices) for (j in i until ORDER.size) for (k in j until ORDER.size)
            add("${ORDER[i]}${ORDER[j]}${ORDER[k]}")
    }

    /** Single digit 0..9 -> its 12 SP panas, in pana order. */
    val singlePanna: Map<Int, List<String>> = bySingle("sp")

    /** Single digit 0..9 -> its 9 DP panas, in pana order. */
    val doublePanna: Map<Int, List<String>> = bySingle("dp")

    private fun bySingle(cls: String): Map<Int, List<String>> {
        val list = allPanas.filter { classifyPanna(it) == cls }
        // Filtering the ordered list keeps pana order inside each digit's list; every digit 0..9
        // gets a key.
        return (0..9).associateWith { d -> list.filter { single(it) == d } }
    }

    /**
     * E.g. "190" -> 1 + 9 + 0 = 10 -> 0.
     */
    private fun single(p: String): Int = p.sumOf { it.digitToInt() } % 10

    /** Sort key that ranks '0' above '9'. */
    private fun orderKey(p: String): String = p.map { if (it == '0') ':' else it }.joinToString("")

    private fun sortPanas(list: Collection<String>): List<String> = list.sortedBy { orderKey(it) }

    /** Sorts the digits into pana order, e.g. "019" -> "190". */
    fun normalizePanna(p: String): String = orderKey(p).toList().sorted().joinToString("")
        .replace(':', '0')

    /** "sp", "dp" or "tp" by the number of distinct digits. */
    fun classifyPanna(p: String): String = when (p.toSet().size) {
        1 -> "tp"
        2 -> "dp"
        else -> "sp"
    }

    /**
     * CP panas for a two-digit key: every SP and DP pana holding both digits ("55" means two
     * 5s). Any other key gives an empty list.
     */
    fun cycleMembers(key: String): List<String> {
        val k = key.trim()
        if (k.length != 2 || !k.all { it.isDigit() }) return emptyList()
        val a = k[0]
        val b = k[1]
        // TP panas are left out even when they hold the digits, e.g. "555" for key "55".
        return allPanas.filter { p ->
            classifyPanna(p) != "tp" &&
                if (a == b) p.count { it == a } >= 2 else a in p && b in p
        }
    }

    /**
     * The family of a 3-digit pana: each digit may be swapped for its cut (d + 5) % 10,
     * giving up to 8 panas. Invalid input gives an empty list.
     */
    fun familyMembers(p: String): List<String> {
        val s = p.trim()
        if (s.length != 3 || !s.all { it.isDigit() }) return emptyList()
        // Each digit pairs with itself and its cut, e.g. '7' -> ['7', '2'].
        val options = s.map { c -> listOf(c, '0' + (c.digitToInt() + 5) % 10) }
        val out = mutableSetOf<String>()
        for (x in options[0]) for (y in options[1]) for (z in options[2])
            // Normalising before adding lets the set merge repeats, so fewer than 8 can come back:
            // "111" gives only 111, 116, 166 and 666.
            out.add(normalizePanna("$x$y$z"))
        return sortPanas(out)
    }

    /**
     * SP panas of a chart for digit [d]. Nothing else fixes the 30/40/50/70 charts, so a chart
     * is taken as the first chart / 10 SP panas holding d, in pana order.
     */
    fun chartSpForDigit(d: Int, chart: Int): List<String> {
        // A digit outside 0..9 gives an empty list. A chart under 10 takes nothing, and a negative
        // chart makes take throw.
        if (d !in 0..9) return emptyList()
        val c = '0' + d
        // E.g. chart 50 takes the first 5 SP panas holding the digit.
        return allPanas.filter { classifyPanna(it) == "sp" && c in it }.take(chart / 10)
    }
}
