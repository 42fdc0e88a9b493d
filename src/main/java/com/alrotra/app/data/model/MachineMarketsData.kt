/*
 * Carries the notice, three market lists, balance, agent name and section flags from one JSON
 * response.
 */
package com.alrotra.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * The lists are nullable, so a missing key gives null, not an empty list, and both enabled flags
 * default to true when their keys are absent.
 */
data class MachineMarketsData(
    @SerializedName("notice") val notice: String? = null,
    @SerializedName("markets") val markets: List<MarketModel>? = null,
    @SerializedName("starline") val starline: List<MarketModel>? = null,
    @SerializedName("gali") val gali: List<MarketModel>? = null,
    @SerializedName("balance") val balance: Double = 0.0,
    @SerializedName("formatted_balance") val formattedBalance: String? = null,
    @SerializedName("agent_name") val agentName: String? = null,
    @SerializedName("starline_enabled") val starlineEnabled: Boolean = true,
    @SerializedName("gali_enabled") val galiEnabled: Boolean = true
)
