/*
 * Represents one entry with its amount, the balance after it, a description and a date label, each
 * defaulted when its JSON key is absent.
 */
package com.alrotra.app.data.model

import com.google.gson.annotations.SerializedName

data class MachinePassRow(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("type") val type: String = "",
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("balance_after") val balanceAfter: Double = 0.0,
    @SerializedName("description") val description: String = "",
    @SerializedName("date_label") val dateLabel: String = ""
)
