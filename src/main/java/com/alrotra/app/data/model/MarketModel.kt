package com.alrotra.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * One market row: its result so far and whether it still takes bets.
 */
data class MarketModel(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("result") val result: String? = null,
    @SerializedName("open_time") val openTime: String? = null,
    @SerializedName("close_time") val closeTime: String? = null,
    @SerializedName("is_open") val isOpen: Boolean = false
)
