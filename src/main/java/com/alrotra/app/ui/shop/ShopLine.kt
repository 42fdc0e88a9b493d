package com.alrotra.app.ui.shop

/**
 * Header rows are skipped by total and apiLines, so their amount never counts.
 */
data class ShopLine(
    val gameLabel: String,
    val betType: String,
    val number: String,
    val amount: Double,
    val session: String,
    /** The seed value captured when this row was added; empty if none. */
    val seed: String = "",
    /** True for a seed/blank header row rather than a real bet. */
    val header: Boolean = false,
)
