/*
 * Holds bonus settings read by Gson from snake_case JSON keys: a fixed signup amount, first and
 * every deposit percentages, each defaulting to 0.0, and an optional note.
 */
package com.alrotra.app.data.model

import com.google.gson.annotations.SerializedName

data class DepositBonusInfo(
    @SerializedName("signup_bonus_amount") val signupBonusAmount: Double = 0.0,
    @SerializedName("first_deposit_bonus_percent") val firstDepositBonusPercent: Double = 0.0,
    @SerializedName("every_deposit_bonus_percent") val everyDepositBonusPercent: Double = 0.0,
    @SerializedName("note") val note: String? = null
)
