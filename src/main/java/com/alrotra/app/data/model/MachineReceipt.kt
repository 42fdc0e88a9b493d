package com.alrotra.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Machine Receipt Models
 */

// ─── Bet Receipt ─────────────────────────────────────────────
data class MachineReceipt(
    @SerializedName("bet_group_id") val betGroupId: String = "",
    @SerializedName("serial_no") val serialNo: Int = 0,
    @SerializedName("game_name") val gameName: String = "",
    @SerializedName("game_id") val gameId: Int = 0,
    @SerializedName("source") val source: String = "main",
    @SerializedName("bets") val bets: List<MachineLine>? = null,
    @SerializedName("total_bets") val totalBets: Int = 0,
    @SerializedName("total_amount") val totalAmount: Double = 0.0,
    @SerializedName("wallet_before") val walletBefore: Double = 0.0,
    @SerializedName("wallet_after") val walletAfter: Double = 0.0,
    @SerializedName("formatted_balance") val formattedBalance: String? = null,
    @SerializedName("date") val date: String? = null,
    @SerializedName("agent") val agent: String? = null
)
