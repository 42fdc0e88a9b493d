/*
 * Describes one entry with its type, label, number, amount and session, mapped from JSON by Gson,
 * with absent keys keeping the empty or zero defaults.
 */
package com.alrotra.app.data.model

import com.google.gson.annotations.SerializedName

data class MachineLine(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("type") val type: String = "",
    @SerializedName("label") val label: String = "",
    @SerializedName("number") val number: String = "",
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("session") val session: String = ""
)
