/*
 * Holds one grouped bet summary that Gson fills from the JSON keys named in each SerializedName
 * annotation.
 */
package com.alrotra.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin provides a no-argument constructor, and keys absent from
 * the JSON keep these empty or zero values.
 */
data class MachineBidGroup(
    @SerializedName("bet_group_id") val betGroupId: String = "",
    @SerializedName("serial_no") val serialNo: Int = 0,
    @SerializedName("game_name") val gameName: String = "",
    @SerializedName("source") val source: String = "",
    @SerializedName("total_bets") val totalBets: Int = 0,
    @SerializedName("total_amount") val totalAmount: Double = 0.0,
    @SerializedName("date_label") val dateLabel: String = "",
    @SerializedName("created_at") val createdAt: String = ""
)
