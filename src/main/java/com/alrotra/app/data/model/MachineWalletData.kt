package com.alrotra.app.data.model

import com.google.gson.annotations.SerializedName

// ─── Wallet Data ─────────────────────────────────────────────
data class MachineWalletData(
    @SerializedName("balance") val balance: Double = 0.0,
    @SerializedName("formatted_balance") val formattedBalance: String? = null,
    @SerializedName("today_sales") val todaySales: Double = 0.0,
    @SerializedName("today_slips") val todaySlips: Int = 0,
    @SerializedName("today_bets") val todayBets: Int = 0,
    @SerializedName("commission_percent") val commissionPercent: Double = 0.0,
    @SerializedName("commission_amount") val commissionAmount: Double = 0.0,
    @SerializedName("today_wins") val todayWins: Double = 0.0,
    @SerializedName("formatted_today_wins") val formattedTodayWins: String? = null,
    @SerializedName("settlement_type") val settlementType: String? = "nave",
    @SerializedName("settlement_amount") val settlementAmount: Double = 0.0,
    @SerializedName("settlement_label") val settlementLabel: String? = null,
    @SerializedName("settlement_title") val settlementTitle: String? = null,
    @SerializedName("net_payable") val netPayable: Double = 0.0,
    @SerializedName("formatted_net_payable") val formattedNetPayable: String? = null,
    @SerializedName("formula_text") val formulaText: String? = null,
    @SerializedName("date") val date: String? = null,
    @SerializedName("is_today") val isToday: Boolean = true,
    @SerializedName("agent") val agent: UserModel? = null
)
